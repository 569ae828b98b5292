package com.lanvalia.readfeed.Search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.BookDetails.BookListAdder;
import com.lanvalia.readfeed.BookDetails.BookListPickerFragment;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Scans a book's ISBN barcode: takes a picture with the camera app, reads the EAN-13 in it, looks
 * the book up and lets the user add it to lists. Finishes with RESULT_OK once it was added.
 */
public class ScanningActivity extends BaseActivity implements BookListAdder {
    private static final int REQUEST_PICTURE = 1;

    private Book mCurrentBook;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        mStatus = (TextView) findViewById(R.id.scan_status);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        String isbn = decodeIsbn((Bitmap) data.getParcelableExtra("data"));
        if (isbn == null) {
            showToast("No ISBN barcode was found in the picture.");
            finish();
            return;
        }
        mStatus.setText("Looking up ISBN " + isbn);
        SearchService.getInstance().search(isbn, null, new ServiceCallback<List<Book>>() {
            @Override
            public void finishedLoading(List<Book> books, Error error, MetaObject metaObject) {
                if (books == null || books.isEmpty()) {
                    showToast(error != null ? error.getMessage() : "No book was found for this barcode.");
                    finish();
                    return;
                }
                mCurrentBook = books.get(0);
                mStatus.setText(mCurrentBook.getFullTitle());
                // The picker offers the lists the service loaded last, so they are loaded first.
                BookListService.getInstance(getCacheDir()).getAllBooklists(new ServiceCallback<List<BookList>>() {
                    @Override
                    public void finishedLoading(List<BookList> bookLists, Error error, MetaObject metaInfo) {
                        new BookListPickerFragment().show(getSupportFragmentManager(), "Pick Book List");
                    }
                });
            }
        });
    }

    /**
     * The EAN-13 in the picture, or null when there is none.
     */
    static String decodeIsbn(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public void addToBookLists(ArrayList<BookList> bookLists) {
        addBookToLists(mCurrentBook, bookLists, new ServiceCallback<BookList>() {
            @Override
            public void finishedLoading(BookList result, Error error, MetaObject metaInfo) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public Book getCurrentBook() {
        return mCurrentBook;
    }
}
