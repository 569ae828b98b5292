/*
 * Lists the fifteen feed entry kinds: five activities (progress, post, list addition, comment,
 * rating), each in a plain, user_ and follower_ form. Each constant overrides toString to return
 * the wire string that FeedItem compares with _feed_item_type. valueOf matches constant names, so
 * it cannot parse those strings.
 */
package com.lanvalia.readfeed.Entities;

public enum FeedItemTypes {
    BOOK_PROGRESS {
        public String toString() {
            // The lowercase wire string as the feed JSON spells it. A constant with no branch in
            // FeedItem.getItemDescription gets that method's placeholder description.
            return "book_progress";
        }

        // getInt values run 0 to 14 in declaration order, equal to ordinal() today. Unlike
        // ordinal(), they stay fixed if constants are reordered.
        public Integer getInt() {
            return 0;
        }

    },
    USER_BOOK_POST {
        public String toString() {
            return "user_book_post";
        }

        public Integer getInt() {
            return 1;
        }

    },
    BOOKLIST_ADDITION {
        public String toString() {
            return "booklist_addition";
        }

        public Integer getInt() {
            return 2;
        }

    },
    USER_BOOK_COMMENT {
        public String toString() {
            return "user_book_comment";
        }

        public Integer getInt() {
            return 3;
        }

    },
    FOLLOWER_BOOK_PROGRESS {
        public String toString() {
            return "follower_book_progress";
        }

        public Integer getInt() {
            return 4;
        }

    },
    USER_BOOK_PROGRESS {
        public String toString() {
            return "user_book_progress";
        }

        public Integer getInt() {
            return 5;
        }

    },
    USER_BOOKLIST_ADDITION {
        public String toString() {
            return "user_booklist_addition";
        }

        public Integer getInt() {
            return 6;
        }

    },
    FOLLOWER_BOOK_COMMENT {
        public String toString() {
            return "follower_book_comment";
        }

        public Integer getInt() {
            return 7;
        }

    },
    FOLLOWER_BOOK_POST {
        public String toString() {
            return "follower_book_post";
        }

        public Integer getInt() {
            return 8;
        }

    },
    FOLLOWER_BOOKLIST_ADDITION {
        public String toString() {
            return "follower_booklist_addition";
        }

        public Integer getInt() {
            return 9;
        }

    },
    BOOK_POST {
        public String toString() {
            return "book_post";
        }

        public Integer getInt() {
            return 10;
        }

    },
    BOOK_COMMENT {
        public String toString() {
            return "book_comment";
        }

        public Integer getInt() {
            return 11;
        }

    },
    BOOK_RATING {
        public String toString() {
            return "book_rating";
        }

        public Integer getInt() {
            return 12;
        }

    },
    FOLLOWER_BOOK_RATING {
        public String toString() {
            return "follower_book_rating";
        }

        public Integer getInt() {
            return 13;
        }

    },
    USER_BOOK_RATING {
        public String toString() {
            return "user_book_rating";
        }

        public Integer getInt() {
            return 14;
        }

    }
}
