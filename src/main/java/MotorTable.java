/**
 * The level's four motors, which move the colliders attached to them. motorFields keeps 9 ints
 * per motor (kind, angle, direction, y scale, x, y, sine, range, cosine), so motor runs 0 to 3.
 */
public class MotorTable {

    /**
     * Writes the motor and phase into entries 8 and 9 of the collider's 18-int record in
     * SpriteTable and lists the collider. Repeated calls list it again, and at most 256 fit before
     * reset.
     */
    static void attach(int collider, int motor, int phase) {
        int base = collider * 18;
        SpriteTable.colliders[base + 8] = motor;
        SpriteTable.colliders[base + 9] = phase;
        attached[attachedCount++] = collider;
    }

    static void setKind(int motor, int val) {
        motorFields[9 * motor + 0] = val;
    }

    static void setAngle(int motor, int val) {
        motorFields[9 * motor + 1] = val;
    }

    static void setDirection(int motor, int val) {
        motorFields[9 * motor + 2] = val;
    }

    static void setSin(int motor, int val) {
        motorFields[9 * motor + 6] = val;
    }

    static void setRange(int motor, int val) {
        motorFields[9 * motor + 7] = val;
    }

    static void setCos(int motor, int val) {
        motorFields[9 * motor + 8] = val;
    }

    static void setX(int motor, int val) {
        motorFields[9 * motor + 4] = val;
    }

    static void setY(int motor, int val) {
        motorFields[9 * motor + 5] = val;
    }

    static void setYScale(int motor, int val) {
        motorFields[9 * motor + 3] = val;
    }

    static int getKind(int motor) {
        return motorFields[9 * motor + 0];
    }

    static int getAngle(int motor) {
        return motorFields[9 * motor + 1];
    }

    static int getDirection(int motor) {
        return motorFields[9 * motor + 2];
    }

    static int getSin(int motor) {
        return motorFields[9 * motor + 6];
    }

    static int getRange(int motor) {
        return motorFields[9 * motor + 7];
    }

    static int getCos(int motor) {
        return motorFields[9 * motor + 8];
    }

    static int getX(int motor) {
        return motorFields[9 * motor + 4];
    }

    static int getY(int motor) {
        return motorFields[9 * motor + 5];
    }

    static int getYScale(int motor) {
        return motorFields[9 * motor + 3];
    }

    static void reset() {
        attachedCount = 0;
    }

    static int[] motorFields = new int[36];
    static int[] attached = new int[256];
    static int attachedCount = 0;
}
