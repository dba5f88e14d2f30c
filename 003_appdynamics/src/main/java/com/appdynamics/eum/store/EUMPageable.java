package com.appdynamics.eum.store;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * Provides a means to retrieve pages of values, navigated with string tokens.
 */
public interface EUMPageable<T> {
    /**
     * Retrieves the initial page of items in this pageable.
     *
     * @return The first page of items.
     * @throws EUMPageable.PageableException if the page is not retrievable.
     */
    public Page<T> getFirstPage() throws PageableException;

    /**
     * Retrieves a page of items based on the specified token.
     * @param token  The token needed to find this page, such as the {@link EUMPageable.Page#next}
     * or {@link EUMPageable.Page#previous} token of another page.
     * @return The page of items.
     * @throws NoSuchElementException if the specified token does not locate a valid page.
     * @throws EUMPageable.PageableException if the page is not retrievable.
     */
    public Page<T> getPage(String token) throws NoSuchElementException, PageableException;

    /**
     * Checked failure to retrieve a page, kept apart from NoSuchElementException, which means the
     * token locates no page; always carries a message and a cause.
     */
    public static class PageableException extends Exception {
        public PageableException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Group of items from a pageable object, along with token based pagination references.
     */
    public static class Page<T> {
        /** Token that allows the first page of items to be retrieved. */
        public final String first;
        /** Token that allows the last page of items to be retrieved. */
        public final String last;
        /** Token that allows the previous page of items to be retrieved. */
        public final String previous;
        /** Token that allows the next page of items to be retrieved. */
        public final String next;
        /** Items contained in this page. */
        public final Collection<T> items;

        /**
         * Keeps the items collection reference as given, so later changes made through that same
         * collection show in this page.
         */
        public Page(String first, String last, String previous, String next, Collection<T> items) {
            this.first = first;
            this.last = last;
            this.previous = previous;
            this.next = next;
            this.items = items;
        }

        /**
         * Mutable helper for assembling a page; any field never set stays null in the built page.
         */
        public static class Builder<T> {
            private String first;
            private String last;
            private String previous;
            private String next;
            private Collection<T> items;

            public Builder() {}

            /**
             * Starts from an existing page so only some tokens need changing; the new page shares
             * the same items collection.
             */
            public Builder(Page<T> pageable) {
                this.first = pageable.first;
                this.last = pageable.last;
                this.previous = pageable.previous;
                this.next = pageable.next;
                this.items = pageable.items;
            }

            /**
             * Can be called repeatedly; each call makes a new Page from the current values.
             */
            public Page<T> build() {
                return new Page<T>(this.first, this.last, this.previous, this.next, this.items);
            }

            public String getFirst() {
                return first;
            }

            public String getLast() {
                return last;
            }

            public String getPrevious() {
                return previous;
            }

            public String getNext() {
                return next;
            }

            public Collection<T> getItems() {
                return items;
            }

            /**
             * Each with-method returns this builder so calls can be chained.
             */
            public Builder<T> withFirst(String first) {
                this.first = first;
                return this;
            }

            public Builder<T> withLast(String last) {
                this.last = last;
                return this;
            }

            public Builder<T> withPrevious(String previous) {
                this.previous = previous;
                return this;
            }

            public Builder<T> withNext(String next) {
                this.next = next;
                return this;
            }

            public Builder<T> withItems(Collection<T> items) {
                this.items = items;
                return this;
            }
        }
    }
}
