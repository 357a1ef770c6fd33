/*
 * Maps an image request's model into the form the next loading stage reads, with the conversion
 * fixed once by [type]. Byte arrays become buffers, local paths become files and web addresses
 * give their url. Resource ids and named resource URIs become numeric android.resource URIs, and
 * anything else is parsed as a URI string. A null result means the model could not be converted.
 */
package app.image.loaders

import request.Options

import util.UriChecks

import strings.StringHelpers

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri

import java.io.File
import java.nio.ByteBuffer

import http.WebAddress

/** Converts request data into another model; [type] selects the conversion. */
public class ModelUriDecoder(public val type: Int) {

    public fun decode(data: Any, options: Options): Any? {
        return when (type) {
            // ByteBuffer.wrap shares the array rather than copying it, so later changes to the
            // array show through the buffer.
            0 -> ByteBuffer.wrap(data as ByteArray)

            1 -> {
                val uri = data as Uri
                if (!UriChecks.isReservedUri(uri)) {
                    val scheme = uri.scheme
                    // Only scheme-less or file URIs with an absolute path and at least one segment
                    // qualify; anything else falls through to null.
                    if (scheme == null || scheme == "file") {
                        val path = uri.path
                        if (StringHelpers.startsWith(path ?: "", '/')
                            && uri.pathSegments.firstOrNull() != null
                        ) {
                            if (uri.scheme != "file") {
                                return File(uri.toString())
                            }
                            val filePath = uri.path
                            if (filePath != null) {
                                return File(filePath)
                            }
                        }
                    }
                }
                null
            }

            2 -> (data as WebAddress).url

            3 -> {
                val context = options.context
                val resId = (data as Number).toInt()
                // Verify the resource exists.
                try {
                    if (context.resources.getResourceEntryName(resId) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://${context.packageName}/$resId")
            }

            4 -> {
                val uri = data as Uri
                if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
                    val authority = uri.authority
                    if (authority != null && !StringHelpers.isBlank(authority) && uri.pathSegments.size == 2) {
                        val packageName = uri.authority ?: ""
                        // Retrieve the package resources from Android.
                        val resources = options.context.packageManager.getResourcesForApplication(packageName)

                        // Map the uri to a resource id.
                        val pathSegments = uri.pathSegments
                        val resourceType = pathSegments[0]
                        val id = resources.getIdentifier(pathSegments[1], resourceType, packageName)
                        // An unknown name yields id 0, which check turns into an
                        // IllegalStateException. An unknown package would already have thrown from
                        // getResourcesForApplication.
                        check(id != 0) { "Invalid android.resource URI: " + uri }
                        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://$packageName/$id")
                    }
                }
                null
            }

            else -> Uri.parse(data as String)
        }
    }
}
