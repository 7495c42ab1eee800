package com.zalveren.core.upload

/** What an uploaded file is for; wire is the value the backend's upload slot takes. */
enum class UploadPurpose(val wire: String) {
    KycDocument("kyc_document"),
    ProductImage("product_image"),
}
