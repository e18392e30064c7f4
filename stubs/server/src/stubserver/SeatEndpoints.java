package stubserver;

/**
 * Seat area of the stand-in server: hall seat maps and seat locks per show. The seat grids,
 * sold seats and locks are in Store (seatGrids, sold, locks; checkSeats, lock, sell).
 */
final class SeatEndpoints {

    private SeatEndpoints() {
    }

    static void register() {
    }
}
