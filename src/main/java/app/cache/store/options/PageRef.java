/*
 * Plain holder with public fields and no checks; index starts at 0 and name at null.
 */
package app.cache.store.options;

/** A page's load result: {@code index} 0 or 2 is a success; {@code name} names the page. */
public class PageRef {
    public int index;
    public String name;
}
