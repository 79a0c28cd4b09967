/*
 * Wraps the account API calls so each one returns a Result instead of throwing. A successful
 * response with a body becomes a success. An HTTP error becomes a failure whose message comes from
 * parseError. Any thrown exception is caught and returned as a failure. Login and email
 * verification store the returned token and user through sessionManager before reporting success.
 * The library, purchase, scraping and follow calls pass straight through to the API.
 */
package com.syvilin.akihabara

import com.syvilin.akihabara.dto.FollowRequestDto
import com.syvilin.akihabara.dto.FollowResponseDto
import com.syvilin.akihabara.dto.LibraryItemDto
import com.syvilin.akihabara.dto.LoginRequest
import com.syvilin.akihabara.dto.RegisterRequest
import com.syvilin.akihabara.dto.ResendVerificationRequest
import com.syvilin.akihabara.dto.ScrapingSectionDto
import com.syvilin.akihabara.dto.SimpleMessageResponse
import com.syvilin.akihabara.dto.UpdatePurchasedRequest
import com.syvilin.akihabara.dto.UpdatePurchasedResponse
import com.syvilin.akihabara.dto.UserDto
import com.syvilin.akihabara.dto.VerifyEmailRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Response

class AuthRepository(
    private val api: AkihabaraApi,
    private val sessionManager: SessionManager
) {

    /**
     * Reflection-based Kotlin adapters let Moshi decode the error body into SimpleMessageResponse
     * without generated code.
     */
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private val simpleAdapter = moshi.adapter(SimpleMessageResponse::class.java)

    suspend fun login(username: String, password: String): Result<UserDto> {
        return try {
            val resp = api.login(LoginRequest(username = username, password = password))
            if (resp.isSuccessful) {
                // A successful status with no body is still a failure, so saveAuth is never
                // reached without a token.
                val body = resp.body() ?: return Result.failure(Exception("Respuesta vacía de login"))
                // The session is stored before success is returned, so a caller that sees success
                // can rely on the saved auth.
                sessionManager.saveAuth(body.token, body.user)
                Result.success(body.user)
            } else {
                Result.failure(Exception(parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun me(): Result<UserDto> {
        return try {
            val resp = api.me()
            if (resp.isSuccessful) {
                val body = resp.body() ?: return Result.failure(Exception("Respuesta vacía de /me"))
                // Unlike login, this only reads the user and leaves the stored session unchanged.
                Result.success(body.user)
            } else {
                Result.failure(Exception(parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun register(username: String, email: String, password: String): Result<String> {
        return try {
            val resp = api.register(RegisterRequest(username, email, password))
            if (resp.isSuccessful) {
                // A missing body or message still counts as success and falls back to fixed text.
                val msg = resp.body()?.message ?: "Registro completado. Revisa tu email."
                Result.success(msg)
            } else {
                Result.failure(Exception(parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun verifyEmail(email: String, code: String): Result<UserDto> {
        return try {
            val resp = api.verifyEmail(VerifyEmailRequest(email = email, code = code))
            if (resp.isSuccessful) {
                val body = resp.body() ?: return Result.failure(Exception("Respuesta vacía en verificación"))
                sessionManager.saveAuth(body.token, body.user)
                Result.success(body.user)
            } else {
                Result.failure(Exception(parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun resendVerification(email: String): Result<String> {
        return try {
            val resp = api.resendVerification(ResendVerificationRequest(email))
            if (resp.isSuccessful) {
                val msg = resp.body()?.message ?: "Si la cuenta existe, se ha reenviado el código."
                Result.success(msg)
            } else {
                Result.failure(Exception(parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only clears local session state; no request is sent to the server.
     */
    fun clearSession() = sessionManager.clear()

    /**
     * Picks the message in this order: the JSON error field, then the message field, then "Error
     * HTTP <code>". For example, a 401 with body {"error":"x"} yields "x", and a 401 with no
     * readable body yields "Error HTTP 401".
     */
    private fun <T> parseError(resp: Response<T>): String {
        val raw = try {
            resp.errorBody()?.string()
        } catch (_: Exception) {
            null
        } ?: return "Error HTTP ${resp.code()}"

        // intentar parsear JSON { error, message }
        return try {
            val err = simpleAdapter.fromJson(raw)
            err?.error ?: err?.message ?: "Error HTTP ${resp.code()}"
        } catch (_: Exception) {
            // A body that is not valid JSON, such as plain text, is returned as it is.
            raw
        }
    }
    /**
     * Unlike the account methods, this and the calls below have no try/catch, so network and HTTP
     * exceptions reach the caller.
     */
    suspend fun getLibrary(query: String? = null): List<LibraryItemDto> {
        return api.getLibrary(query)
    }

    suspend fun updatePurchased(recordId: String, purchased: Boolean): UpdatePurchasedResponse {
        return api.updatePurchased(recordId, UpdatePurchasedRequest(purchased))
    }
    suspend fun getScraping(query: String? = null): List<ScrapingSectionDto> {
        return api.getScraping(query)
    }

    suspend fun toggleFollow(
        seriesId: String,
        body: FollowRequestDto
    ): FollowResponseDto {
        return api.toggleFollow(seriesId, body)
    }
}
