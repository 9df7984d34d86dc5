package com.almefen.gps.navigation.map.location.route.appupdateapi

/**
 * HTTP status codes the REST back ends answer with, as BaseActivity handles them.
 */
enum class ResponseCode(val code: Int) {
    OK(200),
    BadRequest(400),
    Unauthenticated(401),
    Unauthorized(403),
    NotFound(404),
    Conflict(409),
    InValidateData(422),
    Blocked(423),
    ForceUpdate(426),
    ServerError(500)
}
