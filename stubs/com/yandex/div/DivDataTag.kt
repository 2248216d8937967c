// Stand-in for the DivKit renderer (not the real library; a renderer is not rebuilt): the members
// the app calls only. A Div2View lays out the texts and images of the div JSON it is given as plain
// child views (a TextView per text, an ImageView per image, a vertical LinearLayout per container)
// and hands a clicked div's action to its action handler.
package com.yandex.div

/** Names the data a Div2View shows. */
data class DivDataTag(val id: String)
