// Stand-in for io.realm.RealmConfiguration (Realm Java): file name and directory, schema version,
// migration and initial data, as the app's Builder calls set them.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
  public static final String DEFAULT_REALM_NAME = "default.realm";

  private final File realmDirectory;
  private final String realmFileName;
  private final long schemaVersion;
  private final RealmMigration migration;
  private final Realm.Transaction initialDataTransaction;

  RealmConfiguration(Builder builder) {
    this.realmDirectory = builder.directory;
    this.realmFileName = builder.fileName;
    this.schemaVersion = builder.schemaVersion;
    this.migration = builder.migration;
    this.initialDataTransaction = builder.initialDataTransaction;
  }

  public String getRealmFileName() {
    return realmFileName;
  }

  public String getPath() {
    return new File(realmDirectory, realmFileName).getAbsolutePath();
  }

  public long getSchemaVersion() {
    return schemaVersion;
  }

  public RealmMigration getMigration() {
    return migration;
  }

  Realm.Transaction getInitialDataTransaction() {
    return initialDataTransaction;
  }

  public static class Builder {
    private final File directory;
    private String fileName = DEFAULT_REALM_NAME;
    private long schemaVersion;
    private RealmMigration migration;
    private Realm.Transaction initialDataTransaction;

    public Builder() {
      this(Realm.applicationContext);
    }

    Builder(Context context) {
      if (context == null) {
        throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
      }
      this.directory = context.getFilesDir();
    }

    public Builder name(String filename) {
      // No check here. Realm rejects a null or empty file name with an IllegalArgumentException.
      this.fileName = filename;
      return this;
    }

    public Builder schemaVersion(long schemaVersion) {
      if (schemaVersion < 0) {
        throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
      }
      this.schemaVersion = schemaVersion;
      return this;
    }

    public Builder migration(RealmMigration migration) {
      // A null migration is stored as given, where Realm throws an IllegalArgumentException.
      this.migration = migration;
      return this;
    }

    public Builder initialData(Realm.Transaction transaction) {
      this.initialDataTransaction = transaction;
      return this;
    }

    public RealmConfiguration build() {
      return new RealmConfiguration(this);
    }
  }
}
