/*
 * Holds, as compile-time constants, the server addresses the app calls and the key names used for
 * form and response fields. CategoryProductActivity appends "?category_id=" and an id to
 * PRODUCT_URL to fetch one category's products. Every member is a public static final String, so
 * it is read directly and never changed at run time.
 */
package com.quametec.app;

public class Config {

    // Server user login url
    public static final String LOGIN_URL="https://catalog-api.example/ws/authLogin.php";
    /**
     * Password-reset endpoint; it uses a different host from the other entries.
     */
    public static final String FORGETPASS_URL="https://www.account-help.example/api/forgetPass.php";
    public static final String REGISTER_URL="https://catalog-api.example/ws/userRegisteration.php";
    /**
     * Read-only catalog endpoints; unlike the login and register entries they use plain http.
     */
    public static final String SLIDESHOW_URL="http://catalog-api.example/ws/getSlideshow.php";
    public static final String CATALOG_PDF_URL="http://catalog-api.example/ws/getCatalogPdf.php";
    public static final String CATEGORY_URL="http://catalog-api.example/ws/getCategory.php";
    /**
     * Takes the category id as a category_id query parameter.
     */
    public static final String PRODUCT_URL="http://catalog-api.example/ws/getProducts.php";
    public static final String SEARCH_PRODUCT_URL="http://catalog-api.example/ws/getSearchProducts.php";
    public static final String GALLERYCATEGORY_URL="http://catalog-api.example/ws/getGalleryCategory.php";
    public static final String GALLERYPRODUCT_URL="http://catalog-api.example/ws/getGalleryImages.php";

    /**
     * Endpoints from which the category and product rows in the local database can be refreshed.
     */
    public static final String SyncCategory_URL="http://catalog-api.example/ws/getCategorySync.php";
    public static final String SyncProduct_URL="http://catalog-api.example/ws/getProductsSync.php";


    /**
     * Literal field names; changing a value changes the key under which any user of the constant
     * stores or sends that field.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_OTP = "otp";
    public static final String KEY_PASSWORD_OLD = "old_password";
    public static final String KEY_PASSWORD_NEW= "new_password";
    public static final String KEY_PASSWORD_REENTER= "reenter_password";

    public static final String KEY_PHONE = "phone";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_PAN= "pan";

    public static final String KEY_BANKNAME = "bankname";
    public static final String KEY_BANKACCT = "bankacct";
    public static final String KEY_BANKIFSC = "ifsc";

    /**
     * Name of the response field that carries a message.
     */
    public static final String TAG_RESPONSE = "ErrorMessage";
}
