package app.core.base.cache.service.api;

/** The page service contract (app.page.service.PageServiceImpl). */
public interface PageService {
}
