/*
 * Extracts a zip archive into a folder, by default a sibling folder named after the archive, and
 * reports success as a Boolean. Each entry is paired with its target path, kept only if that path
 * stays inside the folder, given its parent directories, and, unless it is a directory entry,
 * copied byte for byte.
 */
package com.dratalor.aprendizaje.utils

import java.io.File
import java.util.zip.ZipFile

fun File.unzip(unzipLocationRoot: File? = null): Boolean {
  return try {
    val rootFolder = unzipLocationRoot ?: File(parentFile.absolutePath + File.separator + nameWithoutExtension)
    if (!rootFolder.exists()) {
      rootFolder.mkdirs()
    }

    ZipFile(this).use { zip ->
      zip.entries().asSequence()
        .map { zipEntry ->
          val destFile = File(rootFolder.absolutePath + File.separator + zipEntry.name)
          ZipIO(zipEntry, destFile)
        }
        // Skip entries whose path would land outside the target folder
        .filter { zipIO -> zipIO.output.canonicalPath.startsWith(rootFolder.canonicalPath + File.separator) }
        .onEach { zipIO ->
          val destinationParent = zipIO.output.parentFile
          if (destinationParent?.exists() == false) {
            destinationParent.mkdirs()
          }
        }
        .filter { zipIO -> !zipIO.entry.isDirectory }
        .forEach { (entry, destFile) ->
        zip.getInputStream(entry).use { input ->
          destFile.outputStream().use { output ->
            input.copyTo(output)
          }
        }
      }
    }
    true
  } catch (e: Exception) {
    // Any failure returns false; files already written before it are left in place.
    false
  }
}
