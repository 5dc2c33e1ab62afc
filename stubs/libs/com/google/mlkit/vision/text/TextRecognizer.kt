// Stand-in for ML Kit's TextRecognizer (com.google.mlkit.vision.text): reads the image's text with Debian's tesseract-ocr (the `tesseract` program).
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * A plain class without ML Kit's close(); it holds nothing to release.
 */
class TextRecognizer internal constructor() {

    /**
     * As with ML Kit, returns at once; the task's listeners run on the main thread when
     * tesseract is done, the failure listener when it can't be run or fails.
     */
    fun process(image: InputImage): Task<Text> = Tasks.call(executor) {
        val process = ProcessBuilder("tesseract", image.file.absolutePath, "stdout")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        val output = process.inputStream.bufferedReader().use { it.readText() }
        val exitCode = process.waitFor()
        if (exitCode != 0) throw IOException("tesseract failed with exit code $exitCode")
        // tesseract ends the page with a form feed; ML Kit's text has no trailing whitespace.
        Text(output.trim())
    }

    private companion object {
        val executor: Executor = Executors.newCachedThreadPool()
    }
}
