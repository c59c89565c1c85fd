package playback; public class PlayerActionEvent {}
