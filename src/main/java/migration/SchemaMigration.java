package migration;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

/**
 * Brings an older setlist file up to schema version 6, which added the songs' hash columns. The
 * columns start empty; HashColumnsMigration fills them for songs added before.
 */
public final class SchemaMigration implements RealmMigration {

    public final int kind;

    public SchemaMigration(int kind) {
        this.kind = kind;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion < 6) {
            final RealmObjectSchema song = realm.getSchema().get("Song");
            if (!song.hasField("keyPrefix")) {
                song.addField("keyPrefix", String.class, FieldAttribute.REQUIRED);
            }
            if (!song.hasField("keySuffix")) {
                song.addField("keySuffix", String.class, FieldAttribute.REQUIRED);
            }
        }
    }
}
