package app.connect;

/**
 * The connect screen's injector in the fragment component (Hilt's generated
 * ConnectFragment_GeneratedInjector). The screen has no injected fields, so it declares nothing.
 */
public interface ComponentHolder {
}
