package app.setlist2;

import io.realm.Realm;

/**
 * The Realm file's initial data: the default setlist, whose uuid the setlist page opens when no
 * other is remembered and the demo song is added to.
 */
public final class FilterEvent implements Realm.Transaction {

    public final int kind;

    public FilterEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        SetlistRealm.createSetlistInfo(realm, "67e4c2c0-c3ac-4706-a111-dad35dbc5a9e", "My Setlist");
    }
}
