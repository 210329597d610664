package com.michaelflisar.cosy._CLEANUP

import com.michaelflisar.cosy.classes.FBFriend
import com.michaelflisar.cosy.internet.OkHttpUtil
import com.michaelflisar.lumberjack.L
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException

/**
 * The network's web look-ups: profile links, ids, names and picture addresses. The server address
 * is the system property "cosy.network.url" (runs and tests point it at a local server); without
 * it the network's public addresses are used.
 */
object FBUtil {

    private val baseUrl get() = System.getProperty("cosy.network.url") ?: "https://www.facebook.com"
    private val graphUrl get() = System.getProperty("cosy.network.url") ?: "https://graph.facebook.com"

    // "https://host/john.doe?fref=nf", "/profile.php?id=123&…", "facebook.com/john.doe", "john.doe" or "123"
    private val idRegex = Regex("""^(?>https?://[^/]*|(?:www\.|m\.)?facebook\.com|)/*(?:profile\.php\?id=(\d+)|([^/?#&\s]+))""")

    /**
     * The id or user name a profile link names, null if it names none.
     */
    fun extractID(link: String): String? {
        val match = idRegex.find(link.trim()) ?: return null
        return match.groupValues[1].ifEmpty { match.groupValues[2] }
    }

    fun getFbIdFromLink(link: String) = extractID(link) ?: ""

    /**
     * The profile link in its one stored form, "<server>/<id or name>"; null if the link names no
     * profile.
     */
    fun cleanProfileUrl(url: String) = extractID(url)?.let { "$baseUrl/$it" }

    // an input that names no profile gives "", which the importers count as invalid
    fun normalizeUrl(url: String) = cleanProfileUrl(url) ?: ""

    // the small picture for the app bar, the large one for everything else
    fun getImageUrl(id: String?, small: Boolean) = "$graphUrl/$id/picture?type=" + (if (small) "small" else "large")

    /**
     * The formatted id is the address of the friend's picture.
     */
    fun formatId(id: String, formatted: Boolean) = if (formatted) getImageUrl(id, false) else id

    fun filterEmptyFriends(friends: List<FBFriend.Success>) = friends.filterTo(mutableListOf()) { it.name.isNotBlank() }

    /**
     * Looks up the profile that an id, a user name or a link names and reads its id, name and
     * profile link from the page; null if there is no such profile or the server can't be reached.
     */
    fun fetchFriend(input: String): FBFriend.Success? {
        val page = loadPage(normalizeUrl(input)) ?: return null
        val id = readId(page)
        if (id.isEmpty())
            return null
        val profileUrl = page.select("link[rel=canonical]").attr("href")
        return FBFriend.Success(readName(page), profileUrl.ifEmpty { page.location() }, id)
    }

    /**
     * Reads id and name from the profile page; what can't be read stays empty.
     */
    fun fetchFriendByProfileUrl(profileUrl: String): FBFriend.Success {
        val page = loadPage(profileUrl)
        return FBFriend.Success(page?.let { readName(it) } ?: "", profileUrl, page?.let { readId(it) } ?: "")
    }

    fun loadId(profileUrl: String) = fetchFriendByProfileUrl(profileUrl)

    // the page names the profile for the network's app as "fb://profile/<id>"
    private fun readId(page: Document) = page.select("meta[property=al:android:url]").attr("content").substringAfter("fb://profile/", "")

    private fun readName(page: Document) = page.select("meta[property=og:title]").attr("content")

    /**
     * The parsed page, or null for an empty link, an error answer (e.g. 404 for an unknown
     * profile) or a failed connection.
     */
    private fun loadPage(url: String): Document? {
        if (url.isEmpty())
            return null
        return try {
            OkHttpUtil.getClient(false).newCall(Request.Builder().url(url).build()).execute().use {
                if (it.isSuccessful) Jsoup.parse(it.body()!!.string(), url) else null
            }
        } catch (e: IOException) {
            L.e(e)
            null
        }
    }
}
