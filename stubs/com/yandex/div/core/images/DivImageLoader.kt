// Stand-in for DivKit's image loader (not the real library): the stand-in Div2View draws no images.
package com.yandex.div.core.images

interface DivImageLoader
