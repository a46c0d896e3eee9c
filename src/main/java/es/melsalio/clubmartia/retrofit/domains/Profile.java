/*
 * Holds the member profile parsed from JSON: identity and contact strings, the QR code text, and
 * two nested objects, guests and purchases, that Gson builds from sub-objects of the same reply.
 * Every getter returns its field directly, so absent keys read as null. That includes the nested
 * objects, which callers must check before use.
 */
package es.melsalio.clubmartia.retrofit.domains;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in member's data, with guest allowance and purchase period.
 */
public class Profile {

    @Expose
    @SerializedName("membership_number")
    private String membershipNumber;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("nif")
    private String nif;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone1")
    private String phone1;

    @Expose
    @SerializedName("qr_code")
    private String qrCode;

    /**
     * Null when the reply carries no guests object.
     */
    @Expose
    @SerializedName("guests")
    private Guests guests;

    @Expose
    @SerializedName("purchases")
    private Purchases purchases;

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNif() {
        return nif;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Guests getGuests() {
        return guests;
    }

    public Purchases getPurchases() {
        return purchases;
    }
}
