/*
 * Responds to carousel notification button broadcasts, taking the tapped code and the parcelled
 * carousel state from the intent extras. The notifier is restored from that state. The code then
 * either moves the shared static CarouselNotifier.currentIndex and redraws through showCarousel,
 * or opens a stored deeplink. The first switch handles a two-item view and passes a pair of items
 * to showCarousel. The second handles a one-item view and passes null as the second item. The two
 * code ranges do not overlap, so each tap acts in at most one switch while the other falls to its
 * default; restoreState still runs before each switch.
 */
package in.netcore.smartechfcm.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.carousel.CarouselData;
import app.carousel.CarouselNotifier;

/**
 * Handles button taps on two carousel layouts. Codes 44 to 48 drive CarouselNotifier and codes 49
 * to 53 drive CarouselNotifier. Both instances are restored from the same parcelled data on every
 * tap.
 */
public class CarouselEventReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only used as the log tag when opening the message deeplink throws.
        String msg = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt yields 0 for a missing key, which the check below rejects along with any
            // negative code.
            int carouselItemClicked = bundle.getInt("carouselItemClicked");
            CarouselData carouselData = bundle.getParcelable("in.netcore.smartechfcm.CAROUSEL_SET_UP_KEY");
            if (carouselItemClicked > 0 && carouselData != null) {
                CarouselNotifier carousel1 = CarouselNotifier.getInstance(context);

                //refresh carousel state from carouselData
                carousel1.restoreState(carouselData);

                switch (carouselItemClicked) {
                    case 45:
                        // step forward by two items, wrapping around
                        if (carousel1.items != null && (carousel1.items.size() > CarouselNotifier.currentIndex)) {
                            // The size check guarantees that at least one item remains from
                            // currentIndex on, so remainingItems is 1 or more.
                            int remainingItems = carousel1.items.size() - CarouselNotifier.currentIndex;
                            switch (remainingItems) {
                                case 1:
                                    // When a single item remains at the last index, the view jumps
                                    // to 1 rather than wrapping to 0. With only 2 items, the
                                    // second slot wraps to item 0.
                                    CarouselNotifier.currentIndex = 1;
                                    carousel1.showCarousel(carousel1.items.get(CarouselNotifier.currentIndex), carousel1.items.get((CarouselNotifier.currentIndex + 1) % carousel1.items.size()));
                                    break;
                                // With 5 items at index 3, two remain, so the view restarts at the
                                // pair (0, 1).
                                case 2:
                                    CarouselNotifier.currentIndex = 0;
                                    carousel1.showCarousel(carousel1.items.get(CarouselNotifier.currentIndex), carousel1.items.get(CarouselNotifier.currentIndex + 1));

                                    break;
                                // With 5 items at index 2, three remain, so the index moves to 4,
                                // the last item, and item 0 fills the second slot.
                                case 3:
                                    CarouselNotifier.currentIndex = CarouselNotifier.currentIndex + 2;
                                    carousel1.showCarousel(carousel1.items.get(CarouselNotifier.currentIndex), carousel1.items.get(0));
                                    break;
                                // Four or more remain, so both slots fit without wrapping: with 6
                                // items at index 0 the view moves to the pair (2, 3).
                                default:
                                    CarouselNotifier.currentIndex = CarouselNotifier.currentIndex + 2;
                                    carousel1.showCarousel(carousel1.items.get(CarouselNotifier.currentIndex), carousel1.items.get(CarouselNotifier.currentIndex + 1));
                                    break;
                            }

                        }

                        break;
                    case 44:
                        // step back by two items, wrapping around
                        if (carousel1.items != null && (carousel1.items.size() > CarouselNotifier.currentIndex)) {
                            // With 5 items, index 0 steps back to the last pair (3, 4).
                            if (CarouselNotifier.currentIndex == 0) {
                                CarouselNotifier.currentIndex = carousel1.items.size() - 2;
                                carousel1.showCarousel(carousel1.items.get(CarouselNotifier.currentIndex), carousel1.items.get(CarouselNotifier.currentIndex + 1));
                            } else if (CarouselNotifier.currentIndex == 1) {
                                // With 5 items, index 1 moves to 4 and shows items 4 and 0, the
                                // same pair the forward step reaches from index 2.
                                CarouselNotifier.currentIndex = carousel1.items.size() - 1;
                                carousel1.showCarousel(carousel1.items.get(CarouselNotifier.currentIndex), carousel1.items.get(0));
                            } else {
                                // Here both earlier slots exist, so index 4 moves back to the pair
                                // (2, 3).
                                CarouselNotifier.currentIndex = CarouselNotifier.currentIndex - 2;
                                carousel1.showCarousel(carousel1.items.get(CarouselNotifier.currentIndex), carousel1.items.get(CarouselNotifier.currentIndex + 1));
                            }

                        }

                        break;
                    case 46:
                        carousel1.openDeeplink(carousel1.leftDeeplink);
                        break;
                    case 47:
                        carousel1.openDeeplink(carousel1.rightDeeplink);
                        break;
                    case 48:
                        try {
                            // clearState runs only if openDeeplink returns normally; if it throws,
                            // the exception is logged and the state is left in place.
                            carousel1.openDeeplink(carousel1.messageId);
                            carousel1.clearState();
                        } catch (Exception e) {
                            msg = "Carousel";
                            Log.e(msg, "Engagely Error: " + e.getMessage());
                        }
                        break;
                    default:
                        break;
                }

                final CarouselNotifier carousel2 = CarouselNotifier.getInstance(context);
                //refresh carousel state from carouselData
                carousel2.restoreState(carouselData);
                switch (carouselItemClicked) {
                    case 50:
                        // next item, wrapping around
                        if (carousel2.items != null && (carousel2.items.size() > CarouselNotifier.currentIndex)) {
                            // With 3 items, index 2 wraps to 0; otherwise the index just advances,
                            // for example from 0 to 1.
                            if (CarouselNotifier.currentIndex == carousel2.items.size() - 1) {
                                CarouselNotifier.currentIndex = 0;
                            } else {
                                CarouselNotifier.currentIndex = CarouselNotifier.currentIndex + 1;

                            }
                            // null fills the second slot, since this view passes one item at a
                            // time.
                            carousel2.showCarousel(carousel2.items.get(CarouselNotifier.currentIndex), null);

                        }

                        break;
                    case 49:
                        // previous item, wrapping around
                        if (carousel2.items != null && (carousel2.items.size() > CarouselNotifier.currentIndex)) {
                            // With 3 items, index 0 wraps to 2; otherwise the index drops by one.
                            if (CarouselNotifier.currentIndex == 0) {
                                CarouselNotifier.currentIndex = carousel2.items.size() - 1;
                            } else {
                                CarouselNotifier.currentIndex = CarouselNotifier.currentIndex - 1;

                            }
                            carousel2.showCarousel(carousel2.items.get(CarouselNotifier.currentIndex), null);

                        }

                        break;
                    case 53:
                        try {
                            // As with code 48, the state is cleared only after the message
                            // deeplink opens without throwing.
                            carousel2.openDeeplink(carousel2.messageId);
                            carousel2.clearState();
                        } catch (Exception e) {
                            msg = "Carousel";
                            Log.e(msg, "Engagely Error: " + e.getMessage());
                        }
                        break;
                    case 51:
                        carousel2.openDeeplink(carousel2.leftDeeplink);
                        break;
                    case 52:
                        carousel2.openDeeplink(carousel2.rightDeeplink);
                        break;
                    default:
                        break;
                }


            }


        }
    }
}
