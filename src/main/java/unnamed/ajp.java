package unnamed;

public class ajp extends Intrinsics {
}
