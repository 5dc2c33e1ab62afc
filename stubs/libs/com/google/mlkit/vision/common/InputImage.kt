// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common): holds the image file that the tesseract-backed TextRecognizer reads.
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class InputImage private constructor(val file: File) {

    companion object {
        /**
         * Like ML Kit, fails with an IOException when the image can't be had.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, imageUri: Uri): InputImage {
            // Unlike ML Kit, context is ignored, so a content: URI's path is not a file and fails
            // here.
            val path = imageUri.path ?: throw FileNotFoundException(imageUri.toString())
            val file = File(path)
            if (!file.isFile) throw FileNotFoundException(path)
            return InputImage(file)
        }
    }
}
