/*
 * Empty PageService implementation registered through @ServiceImpl.
 */
package app.page.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.cache.service.api.PageService;

@ServiceImpl
public class PageServiceImpl implements PageService {

}
