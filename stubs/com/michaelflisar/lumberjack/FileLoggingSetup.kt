package com.michaelflisar.lumberjack

import android.content.Context
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

/**
 * Replacement written for this project: where FileLoggingTree writes. NumberedFiles writes log_0.<ext>
 * in the folder; at the first write of a process the older files move up one number and only
 * setup.logsToKeep of them stay. currentLogFile() gives the current file (flushed), flush() flushes.
 */
sealed class FileLoggingSetup(val folder: File, val setup: Setup) {

    data class Setup(val logsToKeep: Int, val ext: String = "log")

    class NumberedFiles(context: Context, folder: File = File(context.filesDir, "log"), setup: Setup) :
        FileLoggingSetup(folder, setup)

    private var writer: BufferedWriter? = null

    private fun file(index: Int) = File(folder, "log_$index.${setup.ext}")

    @Synchronized
    internal fun write(line: String) {
        val w = writer ?: run {
            folder.mkdirs()
            file(setup.logsToKeep).delete()
            for (i in setup.logsToKeep - 1 downTo 0) file(i).renameTo(file(i + 1))
            BufferedWriter(FileWriter(file(0), true)).also { writer = it }
        }
        w.write(line)
        w.newLine()
    }

    /** Flushes what is written so far to the file. */
    @Synchronized
    fun flush() {
        writer?.flush()
    }

    /** The current log file, flushed. */
    fun currentLogFile(): File {
        flush()
        return file(0)
    }
}
