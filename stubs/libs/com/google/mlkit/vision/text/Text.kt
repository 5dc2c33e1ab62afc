// Stand-in for ML Kit's recognized Text (com.google.mlkit.vision.text): the whole text read, lines separated by "\n".
package com.google.mlkit.vision.text

/**
 * Only the whole text; ML Kit's blocks, lines and elements are absent.
 */
class Text(val text: String)
