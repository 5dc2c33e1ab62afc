// Stand-in for ML Kit's latin TextRecognizerOptions (com.google.mlkit.vision.text.latin): only the default options.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
