package com.almefen.gps.navigation.map.location.route.measurement.states.add_delete_states;

/** What the point button of the drawing bar does with the selected marker. */
public class AddDeleteState {
    private PointState state;

    public PointState getState() { return state; }

    public void setState(PointState state) { this.state = state; }

    public interface PointState {
        void doAction();
    }
}
