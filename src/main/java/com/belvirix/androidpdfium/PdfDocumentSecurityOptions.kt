package com.belvirix.androidpdfium

/**
 * Passwords, key length, permission bits and algorithm for PdfDocument.saveWithSecurity.
 */
class PdfDocumentSecurityOptions(
    val ownerPassword: String,
    val userPassword: String,
    val keyLength: Int,
    val permissions: Int,
    val encryptionAlgorithm: PdfEncryptionAlgorithm
)

/**
 * Encryption algorithm handed to the native save; nothing in the app picks one yet.
 */
enum class PdfEncryptionAlgorithm(val value: Int)
