package app.connection2;

/**
 * The connected screen's injector in the fragment component (Hilt's generated
 * ConnectionSuccessFragment_GeneratedInjector). The screen has no injected fields, so it declares
 * nothing.
 */
public interface AuthService {
}
