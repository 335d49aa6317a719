/*
 * Callback contract for record, decline and accept button presses.
 */
package com.minotix.adivina.Camera.view

interface RecordingButtonInterface {

    fun onRecordButtonClicked()

    fun onDeclineButtonClicked()

    fun onAcceptButtonClicked()
}
