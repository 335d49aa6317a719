package com.minotix.adivina.Camera.recoder

/** A VideoRecoder records once: toggling it after its recording throws this. */
class AlreadyUsedException : Exception()
