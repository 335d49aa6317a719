// Stand-in (not the real SDK) for ironSource's IronSourceError.
package com.ironsource.mediationsdk.logger

class IronSourceError
