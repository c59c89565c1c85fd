package hover;

/**
 * The owner of a HoverDelegateHolder: the hover player service, whose buttons the delegate drives.
 */
public interface AppConfig {
}
