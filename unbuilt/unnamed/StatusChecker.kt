/*
 * Sends serialized requests to URLs taken from api through client. A status request returns true
 * only for HTTP 200. A payload request parses a NamedPayloadMessage and wraps any other failure as
 * a client-side GatewayException.
 */
package unnamed

class StatusChecker(
    private val api: AdResponseHandler,
    private val client: RequestSender,
) {
    suspend operator fun invoke(request: StatusRequest): Boolean {
        // The casts throw if the URL is not a String or the result is not a SendResult.
        val statusUrl = api.statusUrl as String
        val body = request.toByteArray()
        val response = client.send(statusUrl, body) as SendResult
        return response.httpResponse.getHttpStatusCode() == 200
    }

    suspend operator fun invoke(request: PayloadRequest): Any? {
        return try {
            val payloadUrl = api.payloadUrl as String
            val body = request.toByteArray()
            val response = client.send(payloadUrl, body) as SendResult
            response.parse(NamedPayloadMessage.getDefaultInstance())
        } catch (ex: GatewayException) {
            throw ex
        } catch (e: Exception) {
            throw GatewayException(ErrorCategory.REQUEST_FAILED, ErrorSource.CLIENT, e.message, null)
        }
    }
}
