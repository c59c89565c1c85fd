package images;

import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;

import app.di.provider.ServicesModule;
import app.setlist2.Song;

import binding.BindingComponent;

/**
 * Loads a song's cover (the art embedded in its file, read by the app Picasso's song-art handlers)
 * into a view; callback, when given, hears whether it loaded.
 */
public final class ImageLoader2 {
  private ImageLoader2() {
  }

  public static void load(final ServicesModule services, final Song song, final ImageView view, final Callback callback) {
    services.createPicasso().load(song.getUri()).into(view, callback);
  }

  /** Fetches the cover into the cache ahead of its showing; callback, when given, hears how it went. */
  public static void load(final ServicesModule services, final Song song, final Callback callback) {
    services.createPicasso().load(song.getUri()).fetch(callback);
  }

  /** Loads the cover for target, from a binding. */
  public static void load(final DataBindingComponent component, final Song song, final Target target) {
    BindingComponent.component.createPicasso().load(song.getUri()).into(target);
  }

  /** The same, from a binding: the component is the program's, kept by BindingComponent. */
  public static void loadCover(final DataBindingComponent component, final Song song, final ImageView view, final Callback callback) {
    load(BindingComponent.component, song, view, callback);
  }
}
