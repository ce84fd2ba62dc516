/*
 * Reads the device address book through ContactsContract.Data and groups its rows into RawContact
 * objects, one for each raw contact id. Each Data row carries one MIME type, and readContacts uses
 * it to choose a Name, Phone, ContactEvent, InstantMessenger, Note, Nickname, Organization,
 * Website or PostalAddress. That object is appended to the matching list of its RawContact, and
 * the list is created the first time one is needed. The nested classes are inner classes, so they
 * can only be created through a ContactsReader instance, and getInstance always returns the one
 * created eagerly here.
 */
package com.jp.knowledge.my.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人 Reader 实体类
 */
public class ContactsReader {

    /**
     * Created when the class loads; the private constructor keeps it the only instance, so
     * getInstance needs no locking.
     */
    private static ContactsReader instance = new ContactsReader();

    /**
     * All data of one raw contact, keyed by the RAW_CONTACT_ID of its Data rows. Each list stays
     * null until readContacts meets a row of that kind. Callers must therefore null-check a list
     * instead of expecting an empty one.
     */
    public class RawContact {
        /**
         * RAW_CONTACT_ID shared by every row collected here; readContacts matches incoming rows
         * against this value.
         */
        private int id;
        /**
         * Can hold more than one entry when the provider has several StructuredName rows for the
         * same id; they are added in cursor order.
         */
        private List<Name> names;
        private List<Note> notes;
        private List<Nickname> nicknames;
        /**
         * Each entry is one phone row, so a contact with three numbers has three Phone objects
         * here.
         */
        private List<Phone> phones;
        private List<ContactEvent> events;
        private List<InstantMessenger> imHandles;
        private List<Organization> organizations;
        private List<Website> websites;
        private List<PostalAddress> addresses;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNames(List<Name> names) {
            this.names = names;
        }

        public List<Name> getNames() {
            return names;
        }

        public void setNotes(List<Note> notes) {
            this.notes = notes;
        }

        public List<Note> getNotes() {
            return notes;
        }

        public void setNicknames(List<Nickname> nicknames) {
            this.nicknames = nicknames;
        }

        public List<Nickname> getNicknames() {
            return nicknames;
        }

        public void setPhones(List<Phone> phones) {
            this.phones = phones;
        }

        public List<Phone> getPhones() {
            return phones;
        }

        public void setEvents(List<ContactEvent> events) {
            this.events = events;
        }

        public List<ContactEvent> getEvents() {
            return events;
        }

        public void setImHandles(List<InstantMessenger> imHandles) {
            this.imHandles = imHandles;
        }

        public List<InstantMessenger> getImHandles() {
            return imHandles;
        }

        public void setOrganizations(List<Organization> organizations) {
            this.organizations = organizations;
        }

        public List<Organization> getOrganizations() {
            return organizations;
        }

        public void setWebsites(List<Website> websites) {
            this.websites = websites;
        }

        public List<Website> getWebsites() {
            return websites;
        }

        public void setAddresses(List<PostalAddress> addresses) {
            this.addresses = addresses;
        }

        public List<PostalAddress> getAddresses() {
            return addresses;
        }
    }

    /**
     * Columns of one StructuredName row. Only displayName has a getter, so the other parts are
     * stored but cannot be read back through this class.
     */
    public class Name {
        private String mimeType;
        private String displayName;
        private String prefix;
        private String familyName;
        private String middleName;
        private String givenName;
        private String suffix;
        private String phoneticFamilyName;
        private String phoneticMiddleName;
        private String phoneticGivenName;

        public String getDisplayName() {
            return displayName;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setMiddleName(String middleName) {
            this.middleName = middleName;
        }

        public void setGivenName(String givenName) {
            this.givenName = givenName;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setPhoneticFamilyName(String phoneticFamilyName) {
            this.phoneticFamilyName = phoneticFamilyName;
        }

        public void setPhoneticMiddleName(String phoneticMiddleName) {
            this.phoneticMiddleName = phoneticMiddleName;
        }

        public void setPhoneticGivenName(String phoneticGivenName) {
            this.phoneticGivenName = phoneticGivenName;
        }
    }

    /**
     * Text of one Note row, with its MIME type.
     */
    public class Note {
        private String mimeType;
        private String content;

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * NAME column of one Nickname row.
     */
    public class Nickname {
        private String mimeType;
        private String name;

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One phone row. number holds the cleaned form from normalizePhone, rawNumber holds the column
     * exactly as stored, and type holds the Phone.TYPE code.
     */
    public class Phone {
        private String mimeType;
        private int type;
        private String number;
        private String rawNumber;

        /**
         * Returns the cleaned number, which is never null for rows read by readContacts.
         */
        public String getNumber() {
            return number;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setRawNumber(String rawNumber) {
            this.rawNumber = rawNumber;
        }
    }

    /**
     * One Event row. The date is kept as the provider's START_DATE string, unparsed, next to the
     * integer TYPE.
     */
    public class ContactEvent {
        private String mimeType;
        private int type;
        private String date;

        public void setType(int type) {
            this.type = type;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * One Im row. type holds the PROTOCOL column, not Im.TYPE, and handle holds the DATA column.
     */
    public class InstantMessenger {
        private String mimeType;
        private int type;
        private String handle;

        public void setType(int type) {
            this.type = type;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setHandle(String handle) {
            this.handle = handle;
        }
    }

    /**
     * Type, company, title and department from one Organization row; any of the strings may be
     * null when the provider has no value.
     */
    public class Organization {
        private String mimeType;
        private int type;
        private String company;
        private String title;
        private String department;

        public void setType(int type) {
            this.type = type;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /**
     * Type and URL from one Website row.
     */
    public class Website {
        private String mimeType;
        private int type;
        private String url;

        public void setType(int type) {
            this.type = type;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One StructuredPostal row, kept as separate columns; no formatted address string is stored.
     */
    public class PostalAddress {
        private String mimeType;
        private int type;
        private String street;
        private String city;
        private String region;
        private String postcode;
        private String country;
        private String neighborhood;
        private String pobox;

        public void setType(int type) {
            this.type = type;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setNeighborhood(String neighborhood) {
            this.neighborhood = neighborhood;
        }

        public void setPobox(String pobox) {
            this.pobox = pobox;
        }
    }

    /**
     * Private, so the only instance is the static field above.
     */
    private ContactsReader() {
    }

    public static ContactsReader getInstance() {
        return instance;
    }

    // 处理手机号码
    private String normalizePhone(String phone) {
        // Starts as an empty string, so null input returns "" instead of null.
        String result = "";
        if (phone != null) {
            // 先去除-、空格
            result = phone.replaceAll("-", "").replaceAll(" ", "");
            // Only a leading "+86" is removed, after dashes and spaces are gone. For example, "+86
            // 138-0013-8000" becomes "+8613800138000" and then "13800138000". A "0086" prefix does
            // not match and is kept.
            if (result.startsWith("+86")) {
                result = result.substring("+86".length());
            }
        }
        // trim also removes other leading or trailing control characters, such as tabs, that the
        // two replaceAll calls leave behind; tabs inside the number stay.
        return result.trim();
    }

    /**
     * Queries every Data row with no projection and no filter, sorted by RAW_CONTACT_ID. Returns
     * the raw contacts in the order their ids first appear, or an empty list when there are no
     * rows. The caller must hold READ_CONTACTS, which the provider requires.
     */
    public List<RawContact> readContacts(Context context) {
        List<RawContact> rawContacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContactsContract.Data.CONTENT_URI;
        // A null projection returns all columns. Sorting by RAW_CONTACT_ID puts each contact's
        // rows next to each other.
        Cursor cursor = resolver.query(uri, null, null, null, ContactsContract.Data.RAW_CONTACT_ID);
        while (cursor.moveToNext()) {
            int rawContactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
            RawContact rawContact = null;
            int i = 0;
            // Linear search through every contact gathered so far, so n rows across m contacts
            // cost about n×m comparisons. The match does not depend on the sort order, so it still
            // works if rows for one id are not adjacent.
            while (i < rawContacts.size()) {
                if (rawContacts.get(i).getId() == rawContactId) {
                    rawContact = rawContacts.get(i);
                    break;
                }
                i++;
            }

            // The first row for an id creates the RawContact and later rows reuse it, so the
            // result has exactly one entry per distinct id.
            if (rawContact == null) {
                rawContact = new RawContact();
                // Reads the same column again, so the id set here equals rawContactId.
                rawContact.setId(cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)));
                rawContacts.add(rawContact);
            }

            // Rows of any other MIME type, such as photo or group membership, match no branch. If
            // such a row is the first one for its id, it still creates a RawContact, so a contact
            // with only those rows comes back with every list null.
            String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Name的DATA字段
                Name name = new Name();
                name.setMimeType(mimeType);
                name.setDisplayName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)));
                name.setPrefix(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX)));
                name.setFamilyName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)));
                name.setMiddleName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)));
                name.setGivenName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)));
                name.setSuffix(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX)));
                name.setPhoneticFamilyName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME)));
                name.setPhoneticMiddleName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME)));
                name.setPhoneticGivenName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME)));

                // Lists are created lazily here, which is why kinds a contact lacks stay null
                // rather than empty.
                if (rawContact.getNames() == null)
                    rawContact.setNames(new ArrayList<Name>());

                rawContact.getNames().add(name);
            } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Phone的DATA字段
                Phone phone = new Phone();
                phone.setMimeType(mimeType);
                phone.setType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
                // The NUMBER column is read twice: once cleaned into number and once unchanged
                // into rawNumber, so the original formatting is still available.
                phone.setNumber(normalizePhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                phone.setRawNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));

                if (rawContact.getPhones() == null)
                    rawContact.setPhones(new ArrayList<Phone>());

                rawContact.getPhones().add(phone);

            } else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Event的DATA字段
                ContactEvent event = new ContactEvent();
                event.setMimeType(mimeType);
                event.setType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE)));
                // START_DATE is stored as given, without parsing, so its format is whatever the
                // provider holds.
                event.setDate(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)));

                if (rawContact.getEvents() == null)
                    rawContact.setEvents(new ArrayList<ContactEvent>());

                rawContact.getEvents().add(event);
            } else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Im的DATA字段
                InstantMessenger im = new InstantMessenger();
                im.setMimeType(mimeType);
                // PROTOCOL is the messenger service code, stored in the object's type field.
                im.setType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL)));
                im.setHandle(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA)));

                if (rawContact.getImHandles() == null)
                    rawContact.setImHandles(new ArrayList<InstantMessenger>());

                rawContact.getImHandles().add(im);
            } else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Note的DATA字段
                Note note = new Note();
                note.setMimeType(mimeType);
                note.setContent(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)));

                if (rawContact.getNotes() == null)
                    rawContact.setNotes(new ArrayList<Note>());

                rawContact.getNotes().add(note);
            } else if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Nickname的DATA字段
                Nickname nickname = new Nickname();
                nickname.setMimeType(mimeType);
                nickname.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME)));

                if (rawContact.getNicknames() == null)
                    rawContact.setNicknames(new ArrayList<Nickname>());

                rawContact.getNicknames().add(nickname);
            } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Organization的DATA字段
                Organization organization = new Organization();
                organization.setMimeType(mimeType);
                // TYPE is the organization type code; the three text columns after it may be null.
                organization.setType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE)));
                organization.setCompany(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)));
                organization.setTitle(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)));
                organization.setDepartment(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT)));

                if (rawContact.getOrganizations() == null)
                    rawContact.setOrganizations(new ArrayList<Organization>());

                rawContact.getOrganizations().add(organization);
            } else if (ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Website的DATA字段
                Website website = new Website();
                website.setMimeType(mimeType);
                website.setType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE)));
                website.setUrl(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL)));

                if (rawContact.getWebsites() == null)
                    rawContact.setWebsites(new ArrayList<Website>());

                rawContact.getWebsites().add(website);
            } else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // StructuredPostal的DATA字段
                PostalAddress address = new PostalAddress();
                address.setMimeType(mimeType);
                // TYPE is the address type code; each address part after it is copied as its own
                // column, with no joining.
                address.setType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)));
                address.setStreet(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)));
                address.setCity(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
                address.setRegion(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)));
                address.setPostcode(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)));
                address.setCountry(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)));
                address.setNeighborhood(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD)));
                address.setPobox(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX)));

                if (rawContact.getAddresses() == null)
                    rawContact.setAddresses(new ArrayList<PostalAddress>());

                rawContact.getAddresses().add(address);
            }
        }
        cursor.close();
        // rawContacts is local to this call, so each call queries the provider again and returns
        // new objects that the reader does not keep.
        return rawContacts;
    }
}
