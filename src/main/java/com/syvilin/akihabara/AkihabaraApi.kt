/*
 * Declares the server's HTTP endpoints as suspend functions that Retrofit turns into calls through
 * the client built in AkihabaraService, which supplies the base URL, the bearer token and Moshi
 * conversion of the JSON bodies. Methods returning Response<T> hand back the raw response, so the
 * caller checks the status code and body itself; methods returning a bare type or list yield only
 * the decoded body.
 */
package com.syvilin.akihabara

import com.syvilin.akihabara.dto.DashboardResponse
import com.syvilin.akihabara.dto.FollowRequestDto
import com.syvilin.akihabara.dto.FollowResponseDto
import com.syvilin.akihabara.dto.LibraryItemDto
import com.syvilin.akihabara.dto.LoginRequest
import com.syvilin.akihabara.dto.LoginResponse
import com.syvilin.akihabara.dto.MeResponse
import com.syvilin.akihabara.dto.RegisterRequest
import com.syvilin.akihabara.dto.ResendVerificationRequest
import com.syvilin.akihabara.dto.ScrapingSectionDto
import com.syvilin.akihabara.dto.SimpleMessageResponse
import com.syvilin.akihabara.dto.UpdatePurchasedRequest
import com.syvilin.akihabara.dto.UpdatePurchasedResponse
import com.syvilin.akihabara.dto.UpdateReleaseDateRequest
import com.syvilin.akihabara.dto.UpdateReleaseDateResponse
import com.syvilin.akihabara.dto.VerifyEmailRequest
import com.syvilin.akihabara.dto.VerifyEmailResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AkihabaraApi {

    @POST("/api/register")
    suspend fun register(@Body body: RegisterRequest): Response<SimpleMessageResponse>

    @POST("/api/login")
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>

    @POST("/api/verify-email")
    suspend fun verifyEmail(@Body body: VerifyEmailRequest): Response<VerifyEmailResponse>

    @GET("/api/dashboard")
    suspend fun dashboard(): Response<DashboardResponse>

    @POST("/api/resend-verification")
    suspend fun resendVerification(@Body body: ResendVerificationRequest): Response<SimpleMessageResponse>

    @GET("/api/me")
    suspend fun me(): Response<MeResponse>

    /**
     * Returns the decoded list directly, so a non-2xx status surfaces as a thrown HttpException
     * rather than a value to inspect; a null query leaves the q parameter out of the URL entirely.
     */
    @GET("/api/library")
    suspend fun getLibrary(@Query("q") query: String? = null): List<LibraryItemDto>

    /**
     * The recordId is inserted into the path URL-encoded; updatePurchased uses the same path
     * pattern and body but returns only the decoded body, without the status.
     */
    @PATCH("/api/releases/{recordId}/purchased")
    suspend fun setPurchased(
        @Path("recordId") recordId: String,
        @Body body: UpdatePurchasedRequest
    ): Response<UpdatePurchasedResponse>

    @GET("/api/scraping")
    suspend fun getScraping(@Query("q") query: String? = null): List<ScrapingSectionDto>

    @PATCH("/api/releases/{recordId}/release-date")
    suspend fun updateReleaseDate(
        @Path("recordId") recordId: String,
        @Body body: UpdateReleaseDateRequest
    ): Response<UpdateReleaseDateResponse>

    @PATCH("api/releases/{record_id}/purchased")
    suspend fun updatePurchased(
        @Path("record_id") recordId: String,
        @Body body: UpdatePurchasedRequest
    ): UpdatePurchasedResponse

    /**
     * Sends the desired follow state in FollowRequestDto and returns the server's
     * FollowResponseDto; a failing status throws rather than being returned.
     */
    @PATCH("api/series/{series_id}/follow")
    suspend fun toggleFollow(
        @Path("series_id") seriesId: String,
        @Body body: FollowRequestDto
    ): FollowResponseDto

    @PATCH("/api/series/{series_id}/follow")
    suspend fun setSeriesFollow(
        @Path("series_id") seriesId: String,
        @Body body: FollowRequestDto
    ): FollowResponseDto
}
