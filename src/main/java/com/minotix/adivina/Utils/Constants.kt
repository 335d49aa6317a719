/*
 * Five distinct integer codes, 0 to 4: header, free item, paid item, recommended and footer.
 */
package com.minotix.adivina.Utils

object Constants {
    const val typeHeader = 0
    const val typeFreeItem = 1
    const val typePayItem = 2
    const val typeRecommended = 3
    const val typeFooter = 4
}
