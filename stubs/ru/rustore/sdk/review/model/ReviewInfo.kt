// Stand-in for the RuStore review SDK's review handle (not served by any registry).
package ru.rustore.sdk.review.model

class ReviewInfo
