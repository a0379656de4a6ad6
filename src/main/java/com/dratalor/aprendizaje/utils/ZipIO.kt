/*
 * Links a zip entry to the file it is written to.
 */
package com.dratalor.aprendizaje.utils

import java.io.File
import java.util.zip.ZipEntry

data class ZipIO(val entry: ZipEntry, val output: File)
