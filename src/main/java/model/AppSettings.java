package model;

/**
 * The app-wide settings object the editor holds in BrochureMainActivity.appSettings. Its callers
 * only take the reference and read no member of it, so it declares none.
 */
public final class AppSettings {
}
