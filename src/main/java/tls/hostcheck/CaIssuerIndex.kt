/*
 * Indexes CA certificates by subject name and, for a given certificate, returns the indexed CA
 * whose public key verifies its signature.
 */
package tls.hostcheck

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CaIssuerIndex(vararg caCerts: X509Certificate) : CertificateIssuerSource {
  val issuersByPrincipal: LinkedHashMap<X500Principal, MutableSet<X509Certificate>> =
      LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

  /**
   * Candidates share the cert's issuer name; each is tried in insertion order and the first whose
   * key passes verify wins, else null.
   */
  override fun findIssuer(cert: X509Certificate): X509Certificate? {
    val set: Set<X509Certificate> = this.issuersByPrincipal[cert.issuerX500Principal] ?: return null
    for (possibleIssuer in set) {
      try {
        cert.verify(possibleIssuer.publicKey)
        return possibleIssuer
      } catch (e: Exception) {
        // Not signed by this candidate; try the next one.
      }
    }
    return null
  }

  override fun equals(other: Any?): Boolean =
      other === this || other is CaIssuerIndex && other.issuersByPrincipal == issuersByPrincipal

  override fun hashCode(): Int = issuersByPrincipal.hashCode()

  /**
   * Runs after the map initializer above, so the map exists; certs with the same subject share one
   * set, and equal certs collapse into one entry.
   */
  init {
    caCerts.forEach { cert ->
      val subject = cert.subjectX500Principal
      var principalCerts = issuersByPrincipal[subject]
      if (principalCerts == null) {
        principalCerts = LinkedHashSet()
        issuersByPrincipal[subject] = principalCerts
      }
      principalCerts.add(cert)
    }
  }
}
