/*
 * Manages files for downloaded products under filesDir/AppConfig.pathLocalProducts. It streams an
 * HTTP response body into a file there, extracts archives with the unzip extension, and deletes
 * files or folders. unzipFile reads the archive from the same root that saveFileFromResponseBody
 * writes to, while unzipFileUnit reads it from a codProduct subfolder. deleteDirectory and
 * existDirectory work under a separate root from context.getDir, which creates that directory if
 * it is missing.
 */
package com.dratalor.aprendizaje.helpers

import android.content.Context

import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.utils.unzip

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

class IOHelper {
    companion object {

        fun deleteFile( fileName : String, context: Context) {
            val parentPath= File(context.filesDir.path + File.separator + AppConfig.pathLocalProducts)
            val unitPath= File(parentPath.path + File.separator + fileName)
            // File.delete removes only a file or an empty directory, and its false result is
            // ignored.
            if(unitPath.exists())  unitPath.delete()
        }
        fun deleteFileAndroid(codProduct: String, fileName : String, context: Context):Boolean {
            val parentPath= File(context.filesDir.path + File.separator + AppConfig.pathLocalProducts)
            val file= File(parentPath.path + File.separator + codProduct + File.separator + fileName) //este es el folder
            deleteRecursive(file)
            // Returns whether the path still exists, so true means the deletion did not fully
            // succeed.
            return file.exists()
        }
        private fun deleteRecursive(fileOrDirectory: File) {
            if (fileOrDirectory.isDirectory)
                // listFiles returns null on an I/O error, and the !! then throws
                // NullPointerException.
                for (child in fileOrDirectory.listFiles()!!)
                    deleteRecursive(child)

            // Runs after the children are gone, because File.delete fails on a non-empty
            // directory.
            fileOrDirectory.delete()
        }

        fun deleteDirectory(directoryBaseStr: String, directoryDeleteStr: String, context: Context) {
            //Se crea directorio
            val parentPath = context.getDir(directoryBaseStr, Context.MODE_PRIVATE)
            val file = File(parentPath.path + File.separator + directoryDeleteStr) //este es el folder
            // Only an empty folder or a file is removed, and a folder with contents stays in
            // place.
            file.delete()
        }

        fun existDirectory(directoryBaseStr: String, directoryExistStr: String, context: Context):Boolean {
            //Se crea directorio
            val parentPath = context.getDir(directoryBaseStr, Context.MODE_PRIVATE)
            val file = File(parentPath.path + File.separator + directoryExistStr) //este es el folder
            return file.exists()
        }

        @Throws(IOException::class)
        fun saveFileFromResponseBody(
            fileName: String, fileBody: ResponseBody,
            context: Context
        ) {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // The products folder is not created here, so if it is missing, FileOutputStream
                // throws FileNotFoundException. An existing file with this name is overwritten.
                val parentPath= File(context.filesDir.path + File.separator + AppConfig.pathLocalProducts)
                val newFile = File(parentPath.path + File.separator + fileName)

                val fileReader = ByteArray(4096)
                inputStream = fileBody.byteStream()
                outputStream = FileOutputStream(newFile)
                while (true) {
                    val read: Int = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    // Writes only the read count, since a read can fill less than the 4096-byte
                    // buffer.
                    outputStream.write(fileReader, 0, read)
                }
                outputStream.flush()
            } finally {
                // Streams are closed even when copying fails; write errors, and an IOException
                // thrown by close, reach the caller.
                inputStream?.close()
                outputStream?.close()
            }
        }
        //revisar esta parte
        fun unzipFile(fileName: String, destinyDirectory: String, context: Context) {
            val parentPath= File(context.filesDir.path + File.separator + AppConfig.pathLocalProducts)
            val file = File(parentPath.path + File.separator + fileName)
            val outDirectory =
                File(parentPath.path + File.separator + destinyDirectory) //este es el folder
            val unzipOk = file.unzip(outDirectory)
            if (unzipOk) {
                // The archive is deleted only after a successful extraction, so a failed one
                // leaves it in place.
                file.delete()
            }
        }
        fun unzipFileUnit(fileName: String, destinyDirectory: String, codProduct : String, context: Context) :Boolean{
            val parentPath= File(context.filesDir.path + File.separator + AppConfig.pathLocalProducts)
            val file = File(parentPath.path + File.separator + codProduct + File.separator + fileName)
            // The output folder sits directly under the products root, not inside the codProduct
            // subfolder.
            val outDirectory =
                File(parentPath.path + File.separator + destinyDirectory) //este es el folder
            val unzipOk = file.unzip(outDirectory)
            // The archive is deleted whether extraction succeeded or not, and the return value
            // reports the unzip result.
            file.delete()
            return unzipOk
        }
    }
}
