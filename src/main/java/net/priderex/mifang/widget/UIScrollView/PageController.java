/*
 * Declares setting the current page and checking whether a page number is valid.
 */
package net.priderex.mifang.widget.UIScrollView;

public interface PageController {
    void setPage(int page);
    boolean isPageValid(int page);
}
