/*
 * Models a book filled by Gson from the JSON keys in its annotations and turns those raw fields
 * into display text. Most fields are boxed Number, String or List values that may be null, so the
 * helpers check for null and fall back to defaults such as "0 readers", "0%" or an empty string.
 * Helpers build on each other: getRecommendDescription uses getAuthorsString and
 * getPublishedString, hasAuthors uses getAuthorsString, and the isInList overload and
 * getBooklistsString use isInList. The class is Serializable, so a Book can be put into a Bundle
 * with putSerializable.
 */
package com.lanvalia.readfeed.Entities;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class Book implements Serializable {

    /**
     * Rounds half up through BigDecimal. valueOf widens the float to double and goes through its
     * decimal string, so round(4.125f, 2) gives 4.13.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    @SerializedName("book_id")
    private Number bookId;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("hash")
    private String hash;

    @SerializedName("title")
    private String title;

    @SerializedName("isbn")
    private String isbn;

    @SerializedName("isbn_13")
    private String isbn13;

    @SerializedName("date_published")
    private String datePublished;

    @SerializedName("page_count")
    private Number pageCount;

    @SerializedName("image")
    private String image;

    @SerializedName("booklists")
    private List<BookList> bookLists;

    @SerializedName("publisher")
    private Publisher publisher;

    @SerializedName("language")
    private String language;

    @SerializedName("description")
    private String description;

    @SerializedName("current_user_rating")
    private Number currentUserRating;

    /**
     * Holds a count of new posts, read by getActivityCountString and hasNewActivity.
     */
    @SerializedName("has_new_posts")
    private Number hasNewPosts;

    /**
     * A primitive, so a missing JSON key leaves 0; ratingCount works the same way.
     */
    @SerializedName("rating")
    private float rating;

    @SerializedName("rating_count")
    private int ratingCount;

    @SerializedName("readers_count")
    private Number readersCount;

    @SerializedName("authors")
    private List<Author> authors;

    @SerializedName("categories")
    private List<Category> categories;

    @SerializedName("book_progress")
    private BookProgress mBookProgress;

    /**
     * Order matters: BuyBookFragment treats index 0, 1 and 2 as Amazon, Audible and Google Play.
     */
    @SerializedName("affiliates")
    private List<Affiliate> mAffiliates;

    /**
     * Uses the singular only for exactly 1. For example, 1 gives "1 reader", 5 gives "5 readers",
     * and 0 or null gives "0 readers".
     */
    public String getReadersCountString(){

        if(readersCount!= null && readersCount.intValue() != 1)
        {
            return readersCount.toString() + " readers";
        }
        else if(readersCount != null && readersCount.intValue() == 1)
        {
            return readersCount.toString() + " reader";
        }

        return "0 readers";
    }

    public List<BookList> getBookLists() {
        return bookLists;
    }

    public void setBookLists(List<BookList> bookLists) {
        this.bookLists = bookLists;
    }

    /**
     * True only for a non-null, non-empty bookLists.
     */
    public boolean isInList(){

        boolean isInList = false;
        if(bookLists != null && bookLists.size() > 0){
            isInList = true;
        }

        return isInList;
    }

    /**
     * Matches listCategory exactly and case-sensitively against each list name. listCategory must
     * be non-null because equals is called on it; null list names simply never match.
     */
    public boolean isInList(String listCategory){

        boolean categoryFound = false;

        if(isInList()){

            for(BookList bookList : bookLists){
                if(listCategory.equals(bookList.getName())){
                    categoryFound = true;
                    break;
                }
            }
        }

        return categoryFound;
    }

    public Number getBookId() {
        return bookId;
    }

    public void setBookId(Number bookId) {
        this.bookId = bookId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Boolean hasSubtitle(){

        if(subtitle != null && subtitle.length() > 0){
            return true;
        }

        return false;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Always inserts ", " after the author part. For example, title Tides, one author Lee and date
     * D give "Tides, By Lee, Published: D".
     */
    public String getRecommendDescription(){

        String descString = "";

        if(title != null){

            descString += title + ", ";
        }

        descString += getAuthorsString();

        descString += ", ";

        if(datePublished != null){

            descString += getPublishedString();
        }

        return descString;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getIsbn13() {
        return isbn13;
    }

    public void setIsbn13(String isbn13) {
        this.isbn13 = isbn13;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public void setDatePublished(String datePublished) {
        this.datePublished = datePublished;
    }

    public String getPublishedString(){
        return "Published: " + this.datePublished;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Number getPageCount() {
        return pageCount;
    }

    public void setPageCount(Number pageCount) {
        this.pageCount = pageCount;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    public void setAuthors(List<Author> authors) {
        this.authors = authors;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rate) {
        this.rating = rate;
    }

    public Boolean hasPages(){

        if(this.pageCount != null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins list names with "|". Empty names add nothing, and a separator is added only when the
     * next name is non-empty. For example, names Reading, "", Done give "Reading|Done".
     */
    public String getBooklistsString(){

        String booklistsString = "";

        if(isInList()){

            for(int i = 0; i < bookLists.size(); i++){
                BookList list = bookLists.get(i);
                booklistsString += TextUtils.isEmpty(list.getName()) ? "" : list.getName();

                if(i < bookLists.size() - 1 && !TextUtils.isEmpty(bookLists.get(i + 1).getName())){
                    booklistsString += "|";
                }
            }
        }

        return booklistsString;
    }

    /**
     * Writes "By " whenever authors is non-null, even for an empty list, then joins non-empty
     * names. A comma is added only when something already follows "By " and the next name is
     * non-empty. For example, names "", Ann, "", Bo give "By Ann, Bo".
     */
    public String getAuthorsString(){

        String authorString = "";

        if(authors != null){
            authorString += "By ";

            for(int i = 0; i < authors.size(); i++)
            {
                Author author = authors.get(i);
                authorString += author.getName() != null && author.getName().length() > 0 ? author.getName() : "";

                if(i < authors.size() - 1 && authorString.length() > "By ".length() && authors.get(i+1).getName() != null && authors.get(i+1).getName().length() > 0)
                {
                    authorString += ", ";
                }
            }
        }

        return authorString;
    }

    /**
     * Uses the same joining as getAuthorsString without the prefix, so its length test compares
     * against zero instead of the prefix length.
     */
    public String getAuthorsStringWithoutBy() {

        String authorString = "";

        if(authors != null){

            for(int i = 0; i < authors.size(); i++)
            {
                Author author = authors.get(i);
                authorString += author.getName() != null && author.getName().length() > 0 ? author.getName() : "";

                if(i < authors.size() - 1 && authorString.length() > 0 && authors.get(i+1).getName() != null && authors.get(i+1).getName().length() > 0)
                {
                    authorString += ", ";
                }
            }
        }

        return authorString;
    }

    /**
     * True for any non-null, non-empty authors list, even if every name is empty, because
     * getAuthorsString then holds at least "By ".
     */
    public Boolean hasAuthors(){

        if(authors != null && authors.size() > 0 && this.getAuthorsString().length() > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives the title, then ": subtitle". For example, "Tides: A Novel"; with only a subtitle the
     * result is ": A Novel".
     */
    public String getFullTitle(){

        String fullTitle = "";

        if(title != null && title.length() > 0){
            fullTitle += title;
        }

        if(subtitle != null && subtitle.length() > 0)
        {
            fullTitle += ": " + subtitle;
        }

        return fullTitle;
    }

    public String getActivityCountString(){
        return hasNewPosts != null ? hasNewPosts.toString() : "0";
    }

    public Boolean hasNewActivity(){

        if(hasNewPosts != null && hasNewPosts.intValue() > 0){
            return true;
        } else {
            return false;
        }
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    /**
     * Joins the publisher name and the raw date with ", ": name P and date D give "P, D". Without
     * a name, only D is returned.
     */
    public String getPublisherString() {

        String publisherString = "";

        if(publisher != null && !TextUtils.isEmpty(publisher.getName())){
            publisherString += publisher.getName();
        }

        if(datePublished != null){
            publisherString += (TextUtils.isEmpty(publisherString) ? "" : ", " ) + datePublished;
        }

        return publisherString;
    }

    public Number getReadersCount() {
        return readersCount;
    }

    public BookProgress getBookProgress() {
        return mBookProgress;
    }

    public void setBookProgress(BookProgress bookProgress) {
        mBookProgress = bookProgress;
    }

    /**
     * Progress type must be non-null whenever progress is set. Type "page" with 42 gives "Page 42"
     * and "percent" gives "42%"; any other type, or no progress, gives "0%".
     */
    public String getProgressDescription() {

        if(mBookProgress != null && mBookProgress.getProgress() != null){
            if(mBookProgress.getProgressType().equals("page")){
                return "Page " + mBookProgress.getProgress().toString();
            } else if(mBookProgress.getProgressType().equals("percent")){
                return mBookProgress.getProgress().toString() + "%";
            }
        }

        return "0%";
    }

    /**
     * For page progress it divides by pageCount and truncates, so page 45 of 300 gives 15. A
     * missing or zero page count keeps 0, which avoids dividing by zero. Percent progress is
     * returned as its integer part.
     */
    public Integer getPercentage() {

        Integer percentage = 0;

        if(mBookProgress != null && mBookProgress.getProgress() != null){

            if(mBookProgress.getProgressType().equals("page") && pageCount != null && pageCount.intValue() > 0){

                percentage = (int) ((getBookProgress().getProgress().doubleValue() / pageCount.doubleValue()) * 100);
                Log.d("percentage", "percentage");
            } else if(mBookProgress.getProgressType().equals("percent")){
                return mBookProgress.getProgress().intValue();
            }
        }

        return percentage;
    }

    /**
     * Stores the value boxed as a Float in the Number field, so getRateBookString and
     * getLongRateBookString switch to the rated wording.
     */
    public void setCurrentUserRating(float currentUserRating) {
        this.currentUserRating = currentUserRating;
    }

    /**
     * Returns 0.0 when no user rating is set.
     */
    public float getCurrentRating() {


        float currentUserRatingValue = 0.0f;

        if(currentUserRating != null){

            currentUserRatingValue = currentUserRating.floatValue();

        }

        return currentUserRatingValue;
    }

    /**
     * For example, rating 4.125 and ratingCount 8 give "4.13 (8 ratings)".
     */
    public String getAverageAndCounts() {
        return round(rating, 2) + " (" + ratingCount + " ratings)";
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getRateBookString() {
        if(currentUserRating != null){
            return "Your Rating: ";
        } else {
            return "Rate this book: ";
        }
    }

    public String getLongRateBookString() {
        if(currentUserRating != null){
            return "You rated " + currentUserRating.floatValue();
        } else {
            return "Rate this book";
        }
    }

    public List<Affiliate> getAffiliates() {

        return mAffiliates;
    }

    public void setAffiliates(List<Affiliate> affiliates) {
        mAffiliates = affiliates;
    }
}
