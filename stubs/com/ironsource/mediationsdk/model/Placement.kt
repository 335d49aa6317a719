// Stand-in (not the real SDK) for ironSource's Placement.
package com.ironsource.mediationsdk.model

class Placement
