package com.almefen.gps.navigation.map.location.route.measurement.farmis_api.api.models.billing

/** A subscription of the account as the account server describes it. */
class SubscriptionModel(
    val id: Int,
    val subscriptionId: String?,
    val service: String?,
    val state: Int,
    val updatedAt: Long,
    val expiresAt: Long,
    val features: List<String>
)
