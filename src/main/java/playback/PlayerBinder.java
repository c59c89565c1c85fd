package playback; public class PlayerBinder {}
