/*
 * Checks that a TLS peer's leaf certificate names the host being connected to. verify rejects
 * hosts whose length differs from AppPreferences.utf8Size, then hands the first peer certificate
 * to matchesHost. IP-address hosts are compared against iPAddress alternative names and other
 * hosts against dNSName ones, with a single leading wildcard label allowed.
 */
package tls.hostcheck

import app.preferences.AppPreferences
import hostnames.normalizeHost
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession
import tls.constants.HostnameConstants

object HostnameMatcher : HostnameVerifier {
  /**
   * Each alternative-name entry is a list of type then value; entries that are null, short, of
   * another type or have a null value are skipped, and a parse failure yields an empty list.
   */
  fun getSubjectAltNames(certificate: X509Certificate, type: Int): List<String> {
    try {
      val result: MutableList<String> = mutableListOf()
      val subjectAltNames = certificate.subjectAlternativeNames ?: return emptyList()
      for (element in subjectAltNames) {
        if (element == null) continue
        if (element.size < 2) continue
        if (element[0] != type) continue

        result.add(element[1] as String? ?: continue)
      }
      return result
    } catch (e: CertificateParsingException) {
      return emptyList()
    }
  }

  fun matchesHost(host: String, certificate: X509Certificate): Boolean {
    var hostname = host
    if (HostnameConstants.ipAddressPattern.matches(hostname)) {
      val normalizedHost = hostname.normalizeHost()
      // SAN type 7 is iPAddress
      val altNames = getSubjectAltNames(certificate, 7)
      if (altNames.isEmpty()) return false
      for (altName in altNames) {
        if (normalizedHost == altName.normalizeHost()) return true
      }
      return false
    } else {
      if (hostname.length == AppPreferences.utf8Size(hostname).toInt()) {
        hostname = hostname.lowercase(Locale.US)
      }
      // SAN type 2 is dNSName
      val altNames = getSubjectAltNames(certificate, 2)
      if (altNames.isEmpty()) return false

      for (maybePattern in altNames) {
        var isMatch = false
        var patternAsUtf8 = maybePattern
        if (!hostname.isEmpty() &&
            !hostname.startsWith(".") &&
            !hostname.endsWith("..") &&
            maybePattern.isNotEmpty() &&
            !maybePattern.startsWith(".") &&
            !maybePattern.endsWith("..")) {
          // Both sides get a trailing dot, so a.example.com and a.example.com. compare the same.
          val hostToMatch = if (!hostname.endsWith(".")) hostname + "." else hostname
          if (!patternAsUtf8.endsWith(".")) patternAsUtf8 += "."
          val pattern =
              if (patternAsUtf8.length == AppPreferences.utf8Size(patternAsUtf8).toInt()) patternAsUtf8.lowercase(Locale.US)
              else patternAsUtf8
          if (!pattern.contains("*")) {
            isMatch = hostToMatch == pattern
          } else if (pattern.startsWith("*.") &&
              pattern.indexOf('*', 1) == -1 &&
              hostToMatch.length >= pattern.length &&
              "*." != pattern) {
            // The wildcard covers one label only: for a.example.com. the suffix .example.com.
            // leaves diff 1 and no dot before it, a match; for b.a.example.com. diff is 3 and a
            // dot sits at index 1, so no match.
            val hostnameSuffixToCompare = pattern.substring(1)
            if (hostToMatch.endsWith(hostnameSuffixToCompare)) {
              val hostnameLengthDiff = hostToMatch.length - hostnameSuffixToCompare.length
              isMatch = hostnameLengthDiff <= 0 || hostToMatch.lastIndexOf('.', hostnameLengthDiff - 1) == -1
            }
          }
        }
        if (isMatch) return true
      }
      return false
    }
  }
  override fun verify(host: String, session: SSLSession): Boolean {
    return if (host.length != AppPreferences.utf8Size(host).toInt()) false else {
      try {
        val peerCertificates = session.peerCertificates
        matchesHost(host, peerCertificates[0] as X509Certificate)
      } catch (e: SSLException) {
        false
      }
    }
  }

}
