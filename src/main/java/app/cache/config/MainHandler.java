package app.cache.config;

/** The name several files use for the main-thread poster: the same as {@link UiHandler}. */
public class MainHandler extends UiHandler {
}
