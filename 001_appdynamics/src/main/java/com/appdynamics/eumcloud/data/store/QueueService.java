/*
 * Defines a generic message queue. Add puts an item in, and getAvailable returns the pulled items,
 * each wrapped in an Entry with its message id. Remove takes the id from such an Entry, so a
 * consumer reads a message before it deletes it.
 */
package com.appdynamics.eumcloud.data.store;

import java.util.List;

public interface QueueService<T> {
    String RESOURCE_SNAPSHOT_QUEUE = "resourceSnapshotQueue";
    String EVENT_GROUPER_QUEUE_OBJECT_NAME = "eventGrouperQueue";
    int DEFAULT_MAX_NUMBER_OF_MESSAGES_TO_PULL = 10;
    int MESSAGE_WAIT_TIME_SECONDS = 1;


    /**
     * Pairs a pulled item with the Id that remove needs; both fields are final and set only in the
     * constructor.
     */
    class Entry<T> {
        private final T entity;
        private final Id messageId;

        public static class Id {
            private final String messageId;

            public Id(String inMessageId) {
                this.messageId = inMessageId;
            }

            public String getMessageId() {
                return this.messageId;
            }

            @Override
            public String toString() {
                return "QueueItemId{" + "messageId='" + messageId + '\'' + '}';
            }
        }

        public Entry(T message, Id messageId) {
            this.entity = message;
            this.messageId = messageId;
        }

        public T getEntity() {
            return this.entity;
        }

        public Id getMessageId() {
            return this.messageId;
        }

        @Override
        public String toString() {
            return "QueueItem{" + "item=" + this.entity + ", messageId=" + this.messageId + '}';
        }
    }

    void add(T locations);
    List<Entry<T>> getAvailable();
    void remove(Entry.Id messageId);
}
