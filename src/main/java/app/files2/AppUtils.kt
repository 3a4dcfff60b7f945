/*
 * Provides static helpers for several jobs: an AES key in the Android Keystore with string
 * encryption and decryption, a raw-deflate byte format with an 8-byte length prefix, file copying,
 * Parcel writers that frame each field with a tagged header, and geometry and drawing routines for
 * points, stroke points, rects and bitmaps. Stored text flows one way through these:
 * loadStoredValue reads a private file, inflates it using the layout compressString produces, then
 * passes the text to decryptString, which uses the key getKeyConfig creates on first use. Each
 * Parcel writer that needs a length calls beginHeader before its data and finishHeader after it,
 * as a pair, so the placeholder length gets filled in. The point and rect helpers hold no state
 * and return new objects rather than changing their arguments.
 */
package app.files2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.SizeF
import app.files.CipherConfig
import app.richtext.Coordinate
import app.richtext.Polyline
import app.richtext.StrokePoint
import app.billing2.DragCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.HashMap
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.security.cert.CertificateException

class AppUtils : DragCallback {

    constructor(callback: Any?)

    constructor()

    companion object {

        // --- file operations ---

        @JvmStatic
        fun getKeyConfig(): CipherConfig {
            // The replacements leave the literal unchanged, since it has no dots or NUL
            // characters; the same literal is the file name loadStoredValue reads.
            val cipherConfig = CipherConfig(
                String.format(
                    "%s",
                    String("DAV2".toCharArray()).replace(".", "_").replace("\u0000", "")
                )
            )
            try {
                val ks = KeyStore.getInstance("AndroidKeyStore")
                // The Android Keystore must be loaded before it can be queried; this provider
                // takes no stream or password, hence null.
                ks.load(null)
                // A key is generated only when the alias is missing, so the first call creates it
                // and later calls reuse it; a new key could not decrypt strings encrypted under
                // the old one.
                if (!ks.containsAlias(cipherConfig.alias)) {
                    cipherConfig.keyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
                    )
                    // The key is limited to CBC mode with PKCS7 padding for both directions, so
                    // ciphers used with it need the same mode and padding.
                    cipherConfig.keyGenerator?.init(
                        KeyGenParameterSpec.Builder(
                            cipherConfig.alias,
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        ).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build()
                    )
                    cipherConfig.keyGenerator?.generateKey()
                }
            } catch (e: NoSuchAlgorithmException) {
                System.err.println("Keystore init NoSuchAlgorithmException error")
            } catch (e: NoSuchProviderException) {
                System.err.println("Keystore init NoSuchProviderException error")
            } catch (e: KeyStoreException) {
                System.err.println("Keystore init KeyStoreException error")
            } catch (e: CertificateException) {
                System.err.println("Keystore init CertificateException error")
            } catch (e: IOException) {
                System.err.println("Keystore init IOException error")
            } catch (e: InvalidAlgorithmParameterException) {
                System.err.println("Keystore init InvalidAlgorithmParameterException error")
            }
            return cipherConfig
        }

        @JvmStatic
        fun encryptString(string: String): String? {
            val cipherConfig = getKeyConfig()
            // Starts as the plain input, so any exception below returns the string unencrypted;
            // callers cannot tell from the result whether encryption happened.
            var tempString: String? = string
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)

                val entry = keyStore.getEntry(cipherConfig.alias, null) as KeyStore.SecretKeyEntry
                val key = entry.secretKey
                val cipher = Cipher.getInstance(cipherConfig.transformation)
                // No IV is passed, so the cipher chooses one during init; it is read back from
                // cipher.iv afterwards and stored with the output.
                cipher.init(Cipher.ENCRYPT_MODE, key)
                val encodedBytes = cipher.doFinal(string.toByteArray(Charsets.UTF_8))
                val iv: ByteArray = cipher.iv
                // Output layout is IV followed by cipher text; e.g. a 16-byte IV plus a 5-byte
                // string padded to 16 bytes gives 32 bytes, which NO_WRAP Base64 turns into 44
                // characters with no line breaks.
                var combined = Arrays.copyOf(iv, iv.size)
                combined = Arrays.copyOf(combined, combined.size + encodedBytes.size)
                System.arraycopy(
                    encodedBytes, 0,
                    combined, iv.size, encodedBytes.size
                )
                tempString = String(Base64.encode(combined, Base64.NO_WRAP), Charsets.UTF_8)
            } catch (ignored: Exception) {
            }
            return tempString
        }

        @JvmStatic
        fun decryptString(encryptedString: String): String? {
            val cipherConfig = getKeyConfig()
            // As in encryptString, any failure, such as a missing key, bad Base64, or fewer than
            // 16 decoded bytes for the IV slice, returns the input unchanged.
            var tempString: String? = encryptedString
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                val entry = keyStore.getEntry(cipherConfig.alias, null) as KeyStore.SecretKeyEntry
                val key = entry.secretKey
                // DEFAULT decoding also accepts the unwrapped text encryptString produces.
                val combined = Base64.decode(encryptedString, Base64.DEFAULT)
                // The first 16 bytes hold the IV, the rest is the cipher text
                val iv = combined.slice(0..15).toByteArray()
                val encrypted = combined.copyOfRange(16, combined.size)
                val cipher = Cipher.getInstance(cipherConfig.transformation)
                val gcmParameterSpec = IvParameterSpec(iv)
                // In decrypt mode the IV taken from the front of the data must be passed in
                // explicitly so the first block decrypts correctly.
                cipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec)
                tempString = String(cipher.doFinal(encrypted), StandardCharsets.UTF_8)
            } catch (ignored: Exception) {
            }
            return tempString
        }

        @JvmStatic
        fun loadStoredValue(context: Context): String? {
            try {
                // A missing file returns null without any reading.
                if (context.getFileStreamPath("DAV2")?.exists()==true) {
                    val storedBytes = context.openFileInput("DAV2").readBytes()
                    storedBytes?.let {
                        var jsonBytes: String? = null
                        try {
                            // Inflater(true) expects raw deflate data with no zlib header,
                            // matching the Deflater in compressString; the first 8 bytes, the
                            // length prefix, are skipped and not used.
                            val decompresser = Inflater(true)
                            decompresser.setInput(
                                it, 8,
                                it.size - 8
                            )
                            // Output is capped at 16 times the stored size; inflate returns how
                            // many bytes it wrote, and only those become text.
                            val result = ByteArray(it.size * 16)
                            val resultLength = decompresser.inflate(result)
                            decompresser.end()
                            jsonBytes = String(result, 0, resultLength, Charset.forName("UTF-8"))
                        } catch (ignored: UnsupportedEncodingException) {
                        } catch (ignored: DataFormatException) {
                        }
                        // A corrupt stream leaves jsonBytes null and the method falls through to
                        // return null.
                        if (jsonBytes != null) {
                            // Because decryptString returns its input on failure, this can return
                            // the inflated text itself rather than a decrypted value.
                            return decryptString(jsonBytes)
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            return null
        }


        @JvmStatic
        fun inflateString(compressedJson: ByteArray):String? {
            try {
                val decompresser = Inflater(true)
                decompresser.setInput(
                    compressedJson, 8,
                    compressedJson.size - 8
                )
                val result = ByteArray(compressedJson.size * 16)
                val resultLength = decompresser.inflate(result)
                decompresser.end()
                return String(result, 0, resultLength, StandardCharsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: DataFormatException) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun compressString(jsonString: String): ByteArray? {
            // The buffer is 16 times the UTF-8 size; a single deflate call after finish() writes
            // the whole stream as long as it fits in the buffer.
            val output = ByteArray(jsonString.toByteArray().size * 16)
            val compresser = Deflater(Deflater.DEFAULT_COMPRESSION, true)
            compresser.setInput(jsonString.toByteArray())
            compresser.finish()
            val compressedDataLength = compresser.deflate(output)
            // 8-byte little-endian prefix with the uncompressed length
            val length =
                ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(
                    jsonString.toByteArray().size.toLong()
                ).array()
            // Only the byte count deflate reported is copied, not the whole buffer.
            val result = ByteArray(length.size + compressedDataLength)
            System.arraycopy(length, 0, result, 0, length.size)
            System.arraycopy(output, 0, result, length.size, compressedDataLength)
            try {
                // end() releases the native zlib memory; a failure there is ignored because the
                // result is already built.
                compresser.end()
            } catch (ignored: Exception) {
            }
            return result
        }

        @JvmStatic
        fun copyFile(srcFilePath: String, dest: String, dAv2: String, def: Boolean): Boolean {
            val srcFile = File(srcFilePath)
            if (!srcFile.exists()) return false
            // Paths equal ignoring case count as the same file: nothing is copied, an analytics
            // event records dAv2 with the path, and the method reports success.
            if (srcFilePath.equals(dest, true)) {
                try {
                    val bundle = Bundle()
                    bundle.putString("result", "$dAv2 - $srcFilePath")
                    bundle.putString(
                        "func",
                        "mainactivity"
                    )
                    Firebase.analytics.logEvent("TryCopyFileConfilct", bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            } else {
                // The parent directory is everything before the last slash of dest.
                val parentPath = dest.substringBeforeLast("/")
                val dir = File(parentPath)
                val dstFile = File(dest)
                try {
                    //Check if directory exists or not
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // def forces an overwrite; without it an existing destination is left
                    // untouched.
                    if (def || !dstFile.exists()) {
                        val srcInput: FileInputStream = srcFile.inputStream()
                        val dstOutput: FileOutputStream = dstFile.outputStream()
                        try {
                            srcInput.copyTo(dstOutput)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            // Removes the partly written destination so no truncated file remains;
                            // the finally block then closes both streams.
                            dstFile.delete()
                            return false
                        } finally {
                            srcInput.close()
                            dstOutput.close()
                        }
                    }
                } catch (ioException: IOException) {
                    // Errors from opening the streams propagate as a wrapped IOException instead
                    // of a false result.
                    throw IOException("Could not copy Files", ioException)
                }
                return true
            }
        }


        // --- drawing operations ---

        @JvmStatic
        fun quadrupleSize(input: SizeF?): SizeF? {
            // A null input throws through the !!; e.g. 10×5 becomes 40×20.
            return SizeF(
                input!!.width * 4,
                input.height * 4
            )
        }

        @JvmStatic
        fun unionRect(topRect: RectF, it: RectF): RectF {
            // Grows a copy of topRect to include both corners of it, so the result covers both;
            // e.g. (0,0,10,10) and (5,5,20,15) give (0,0,20,15).
            val unionRect = RectF(topRect)
            unionRect.union(it.left, it.top)
            unionRect.union(it.right, it.bottom)
            return unionRect
        }

        @JvmStatic
        fun writeBundle(parcel: Parcel?, fieldId: Int, bundle: Bundle?, writeNull: Boolean) {
            if (bundle == null) {
                if (writeNull) {
                    // With writeNull set, a null bundle still writes its tag with a zero length, so the
                    // reader sees the field as present but empty. Without writeNull the field is left out
                    // entirely.
                    parcel.writeHeader(fieldId, 0)
                }
                return
            }
            // A non-null bundle is wrapped by beginHeader and finishHeader so its byte length
            // follows the tag and a reader can skip the field.
            val start = parcel.beginHeader(fieldId)
            parcel!!.writeBundle(bundle)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeBinder(parcel: Parcel?, fieldId: Int, iBinder: IBinder?) {
            // A null binder writes nothing, so the field is absent to the reader.
            if (iBinder == null) {
                return
            }
            val start = parcel.beginHeader(fieldId)
            parcel!!.writeStrongBinder(iBinder)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeIntArray(parcel: Parcel?, fieldId: Int, values: IntArray?, writeNull: Boolean) {
            // Null handling follows writeBundle: writeNull chooses between a zero-length header
            // and leaving the field out.
            if (values == null) {
                if (writeNull) {
                    parcel.writeHeader(fieldId, 0)
                }
                return
            }
            val start = parcel.beginHeader(fieldId)
            parcel!!.writeIntArray(values)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeLongObject(parcel: Parcel?, fieldId: Int, value: Long?) {
            if (value == null) {
                return
            }
            // A long always takes 8 bytes, so the size is packed into the header itself instead of
            // a separate length int; e.g. fieldId 3 gives 0x00080003.
            parcel.writeHeader(fieldId, 8)
            parcel!!.writeLong(value)
        }

        @JvmStatic
        fun writeParcelable(parcel: Parcel?, fieldId: Int, parcelable: Parcelable?, flags: Int) {
            if (parcelable == null) {
                return
            }
            val start = parcel.beginHeader(fieldId)
            // The parcelable writes itself right after the header; finishHeader then measures how
            // many bytes it took.
            parcelable.writeToParcel(parcel!!, flags)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeString(parcel: Parcel?, fieldId: Int, value: String?, writeNull: Boolean) {
            if (value == null) {
                if (writeNull) {
                    parcel.writeHeader(fieldId, 0)
                }
                return
            }
            val start = parcel.beginHeader(fieldId)
            parcel!!.writeString(value)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeStringList(parcel: Parcel?, fieldId: Int, list: List<String>?) {
            // A null list is left out entirely, while an empty list still gets a header and a zero
            // count.
            if (list == null) {
                return
            }
            val start = parcel.beginHeader(fieldId)
            parcel!!.writeStringList(list)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun appendJsonMap(sb: StringBuilder, hashMap: HashMap<String, String?>) {
            var first: Boolean = true
            sb.append("{")
            for (key in hashMap.keys) {
                if (!first) {
                    sb.append(",")
                }
                val value = hashMap[key]
                sb.append("\"").append(key).append("\":")
                if (value == null) {
                    sb.append("null")
                } else {
                    sb.append("\"").append(value).append("\"")
                }
                first = false
            }
            sb.append("}")
        }

        @JvmStatic
        fun writeParcelableArray(parcel: Parcel?, fieldId: Int, items: Array<out Parcelable?>?, flags: Int) {
            if (items == null) {
                return
            }
            val start = parcel.beginHeader(fieldId)
            val length=items.size
            parcel!!.writeInt(length)
            for (index in 0..length-1) {
                val item = items[index]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    val markerPosition = parcel.dataPosition()
                    // The 1 is a placeholder: after the element writes itself the code seeks back,
                    // overwrites it with the element's byte count, e.g. 24, then returns to the
                    // end.
                    parcel.writeInt(1)
                    val dataStart = parcel.dataPosition()
                    item.writeToParcel(parcel, flags)
                    val dataEnd = parcel.dataPosition()
                    parcel.setDataPosition(markerPosition)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeParcelableList(parcel: Parcel?, fieldId: Int, list: List<Parcelable?>?) {
            if (list == null) {
                return
            }
            val start = parcel.beginHeader(fieldId)
            val size=list.size
            parcel!!.writeInt(size)
            for (index in 0..size-1) {
                val item = list[index]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    val markerPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStart = parcel.dataPosition()
                    item.writeToParcel(parcel, 0)
                    val dataEnd = parcel.dataPosition()
                    parcel.setDataPosition(markerPosition)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            parcel.finishHeader(start)
        }

        // Writes a field header with a placeholder length and returns the position after it
        @JvmStatic
        fun Parcel?.beginHeader(fieldId: Int): Int {
            // OR with -65536 sets the upper 16 bits to all ones, marking that the length sits in
            // the next int rather than packed into this one; e.g. fieldId 5 gives 0xFFFF0005.
            this!!.writeInt(fieldId.or(-65536))
            // Placeholder length, overwritten by finishHeader once the field data is written.
            writeInt(0)
            return dataPosition()
        }

        // Fills in the length of the field whose data starts at the given position
        @JvmStatic
        fun Parcel?.finishHeader(start: Int) {
            val currentPos=this!!.dataPosition()
            // start - 4 is the placeholder beginHeader wrote; the stored length covers only the
            // field data, e.g. start 100 and end 124 store 24, and the position is then restored
            // so writing continues after the field.
            this.setDataPosition(start + -4)
            this.writeInt(currentPos - start)
            this.setDataPosition(currentPos)
        }

        @JvmStatic
        fun Parcel?.writeHeader(fieldId: Int, size: Int) {
            // Puts size in the upper 16 bits and fieldId in the lower 16, so both have to fit in
            // 16 bits; size 0 marks a present but empty field.
            this!!.writeInt(fieldId.or(size.shl(16)))
        }

        @JvmStatic
        fun scalePoints(scale: Float, points: java.util.ArrayList<PointF>): java.util.ArrayList<PointF>? {
            val pnt = java.util.ArrayList<PointF>()
            for (p in points) {
                pnt.add(PointF(
                    (p.x * scale + 0.5f).toInt().toFloat(),
                    (p.y * scale + 0.5f).toInt().toFloat()
                )
                )
            }
            return pnt
        }

        @JvmStatic
        fun scaleMeasures(scale: Float, points: List<StrokePoint> ): java.util.ArrayList<StrokePoint> {
            val pnt = java.util.ArrayList<StrokePoint>()
            for (p in points) {
                pnt.add(StrokePoint(
                    (p.x * scale + 0.5f).toInt().toFloat(),
                    (p.y * scale + 0.5f).toInt().toFloat(),
                    (p.width!! * scale + 0.5f).toInt().toFloat()
                )
                )
            }
            return pnt
        }


        @JvmStatic
        fun scaleRect(rect: RectF, scale: Float): RectF {
            // A zero scale is treated as 1 to avoid dividing by zero; e.g. (10,20,30,40) with
            // scale 2 becomes (5,10,15,20), which scaleRectSize with scale 2 maps back.
            val factor = if (scale == 0.0f) 1f else scale
            return RectF(
                rect.left / factor,
                rect.top / factor,
                rect.right / factor,
                rect.bottom / factor
            )
        }


        @JvmStatic
        fun checkArgument(message: String, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?) {
            if (value != null) return
            throw NullPointerException("Argument must not be null")
        }

        @JvmStatic
        fun drawBitmapAt(canvas: Canvas, bitmap: Bitmap, left: Float, top: Float, paint: Paint) {
            // The destination is the bitmap's own width and height at left, top, so the sliced
            // drawing ends up at natural size.
            drawBitmapThreeSlice(
                canvas,
                bitmap,
                RectF(
                    left,
                    top,
                    left + bitmap.width,
                    top + bitmap.height
                ),
                paint
            )
        }


        @JvmStatic
        fun drawBitmapThreeSlice(canvas: Canvas, bitmap: Bitmap, rectF: RectF, paint: Paint) {
            var rectHeight: Float

            val bmWidth = bitmap.width
            val bmHeight = bitmap.height

            //If the bitmap is too small to be sliced
            if(bmWidth < 20 || bmHeight < 20)
            {
                // The whole bitmap is stretched into rectF in one call.
                canvas.drawBitmap(bitmap, Rect(0, 0, bmWidth, bmHeight), rectF, paint)
                return
            }

            // e.g. height 100 gives slice 33, and 33 % 3 is 0 so it stays; height 25 gives 8, and
            // 8 % 3 is 2 so it becomes 9, leaving a last band of 25 - 18 = 7.
            var sliceHeight = bmHeight / 3
            if (sliceHeight % 3 == 2) sliceHeight++

            val rectTop = rectF.top
            var sourceTop = 0
            var currentHeight = 0f

            // Scales a slice by the destination-to-source ratio; e.g. rect height 200, bitmap
            // height 100 and slice 33 give 200 / (100/33) = 66, leaving 68 for the last band.
            rectHeight = rectF.height() / (bmHeight.toFloat() / sliceHeight)

            //The last source height
            val lastHeight = bmHeight - 2 * sliceHeight

            //The last height in the destination
            val partHeight = rectF.height() - 2 * rectHeight

            // Bands 0 and 1 advance both the source and destination offsets; band 2 uses the
            // leftover heights so its bottom lands exactly on rectF.bottom.
            for (i in 0..2) {

                //The last part of the image
                if (i == 2) {
                    val src = Rect(0, sourceTop, bmWidth, sourceTop + lastHeight)
                    val dest = RectF(
                        rectF.left,
                        rectTop + currentHeight,
                        rectF.right,
                        rectTop + currentHeight + partHeight
                    )

                    canvas.drawBitmap(bitmap, src, dest, paint)

                } else {

                    val src = Rect(0, sourceTop, bmWidth, sourceTop + sliceHeight)
                    val dest = RectF(
                        rectF.left,
                        rectTop + currentHeight,
                        rectF.right,
                        rectTop + currentHeight + rectHeight
                    )

                    canvas.drawBitmap(bitmap, src, dest, paint)

                    currentHeight += rectHeight
                    sourceTop += sliceHeight
                }
            }
        }

        // --- math operations ---


        @JvmStatic
        fun midpoint(p0: PointF?, p1: PointF): PointF? {
            // A null p0 throws through the !!; e.g. (0,0) and (4,2) give (2,1).
            return PointF((p0!!.x + p1.x) / 2, (p0.y + p1.y) / 2)
        }

        @JvmStatic
        fun dotProduct(p0: PointF, p1: PointF): Float {
            return p0.x * p1.x + p0.y * p1.y
        }


        @JvmStatic
        fun boundingRectOfMeasures(points: MutableList<StrokePoint >): RectF {
            var minX = Float.MAX_VALUE
            var maxX = Float.MIN_VALUE
            var minY = Float.MAX_VALUE
            var maxY = Float.MIN_VALUE

            for (p in points) {
                if (minX > p.x) {
                    minX = p.x
                }
                if (maxX < p.x) {
                    maxX = p.x
                }
                if (minY > p.y) {
                    minY = p.y
                }
                if (maxY < p.y) {
                    maxY = p.y
                }
            }

            return RectF(minX, minY, maxX, maxY)
        }

        @JvmStatic
        fun boundingRectOfPoints(pts: MutableList<PointF>): RectF {
            var minX = Float.MAX_VALUE
            var maxX = Float.MIN_VALUE
            var minY = Float.MAX_VALUE
            var maxY = Float.MIN_VALUE

            for (p in pts) {
                if (minX > p.x) {
                    minX = p.x
                }
                if (maxX < p.x) {
                    maxX = p.x
                }
                if (minY > p.y) {
                    minY = p.y
                }
                if (maxY < p.y) {
                    maxY = p.y
                }
            }

            return RectF(minX, minY, maxX, maxY)
        }

        // One rect per pair of consecutive points, grown by the line thickness
        @JvmStatic
        fun buildSegmentRects(pathList: java.util.ArrayList<StrokePoint>, lineThickness: Float): java.util.ArrayList<RectF> {
            val rects = java.util.ArrayList<RectF>()
            // An empty list returns no rects and a single point also returns none; n points give n
            // - 1 rects.
            var pa = pathList.getOrNull(0) ?: return rects

            val size = pathList.size
            for (i in 1 until size) {
                val pb = pathList.getOrNull(i) ?: return rects
                var minX = Float.MAX_VALUE
                var maxX = Float.MIN_VALUE
                var maxY = Float.MIN_VALUE
                var minY = Float.MAX_VALUE
                for (po in listOf(pa, pb)) {
                    if (minX > po.x) {
                        minX = po.x
                    }
                    if (maxX < po.x) {
                        maxX = po.x
                    }
                    if (minY > po.y) {
                        minY = po.y
                    }
                    if (maxY < po.y) {
                        maxY = po.y
                    }
                }
                val rect = RectF(minX, minY, maxX, maxY)
                // A negative inset grows every side; e.g. points (0,0) and (10,5) with thickness 2
                // give (-2,-2,12,7).
                rect.inset(-lineThickness, -lineThickness)
                rects.add(rect)

                // Each rect shares its end point with the next one's start.
                pa = pb
            }

            return rects
        }

        @JvmStatic
        fun rotatePoint(location: PointF, center: PointF, angle: Double): PointF? {
            val fArr = floatArrayOf(location.x, location.y)
            return try {
                val matrix = Matrix()
                matrix.setRotate(angle.toFloat(), center.x, center.y)
                matrix.mapPoints(fArr)
                PointF(fArr[0], fArr[1])
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception is printed and gives null instead of a point.
                null
            }
        }

        @JvmStatic
        fun hitTestPoints(a_Rect: RectF?, points: MutableList<StrokePoint >): Boolean {
            var minX = Float.MAX_VALUE
            var maxX = Float.MIN_VALUE
            var minY = Float.MAX_VALUE
            var maxY = Float.MIN_VALUE
            var maxLineSize = 0.0f

            for (p in points) {
                if (minX > p.x) {
                    minX = p.x
                }
                if (maxX < p.x) {
                    maxX = p.x
                }
                if (minY > p.y) {
                    minY = p.y
                }
                if (maxY < p.y) {
                    maxY = p.y
                }
                if (maxLineSize < p.width!!) {
                    maxLineSize = p.width
                }
            }

            val hofs = maxLineSize / 2.0f
            val rectF = RectF(
                minX - hofs, minY - hofs,
                 maxX+ hofs, maxY + hofs)
            // RectF.intersects uses strict comparisons, so rects that only touch at an edge do not
            // count as a hit.
            return RectF.intersects(rectF, a_Rect!!)
        }

        @JvmStatic
        fun rectFromPoints(start: PointF, end: PointF): RectF {
            val r = end.x
            val b = end.y

            return RectF(if(start.x < r) start.x else r, if(start.y < b) start.y else b, if(start.x > r) start.x else r, if(start.y > b) start.y else b)
        }

        /** Dot product of two vectors (the cosine of their angle when both are unit length). */
        @JvmStatic
        fun dot(a: PointF, b: PointF): Float = a.x * b.x + a.y * b.y

        @JvmStatic
        fun normalize(point: PointF): PointF {
            val vec = PointF(point.x, point.y)
            val len =vec.length()
            if(len == 0f) return vec

            vec.x = point.x / len
            vec.y = point.y / len
            return vec
        }

        @JvmStatic
        fun buildLines(lineSize: Float, rectsOfSegment :java.util.ArrayList<RectF>, isErase: Boolean): java.util.ArrayList<Polyline> {
           val polyLines= java.util.ArrayList<Polyline>()
            for (segmentRect in rectsOfSegment) {
                val w = if (isErase) lineSize.toDouble() else segmentRect.height().toDouble()
                val y = if (isErase) segmentRect.bottom else segmentRect.centerY()
                val coordinates = java.util.ArrayList<Coordinate>()
                coordinates.add(Coordinate(segmentRect.left, y))
                coordinates.add(Coordinate(segmentRect.right, y))
                polyLines.add(Polyline(coordinates,w))
            }
    return polyLines
        }

        @JvmStatic
        fun scaleRectSize(rect: RectF, scale: Float): RectF {
            val left = rect.left * scale
            val top = rect.top * scale
            return RectF(left, top, rect.width() * scale + left, rect.height() * scale + top)
        }

    }
}
